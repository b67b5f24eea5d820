/*
 * Serializable menu entry holding a display name, URL string, icon resource id and selection flag.
 */
package com.soldedor.yinational.screens.dashboard.adapter;

import java.io.Serializable;

public class DashboardMenu implements Serializable {
    public String menuName="";
    public String menuUrl="";
    public int menuIcon;
    public boolean isSelected=false;
}
