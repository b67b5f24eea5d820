/*
 * Callback that receives either a success result or a failure error, both untyped.
 */
package com.soldedor.yinational.webservices;

public interface STWebserviceCallback {

	void onSuccess(Object result);

	void onFailure(Object error);
}
