// Stand-in for BubbleLayout's ArrowDirection (com.daasuu:BubbleLayout, not served): the side the bubble's arrow is on.
package com.daasuu.bl;

public enum ArrowDirection {
	LEFT, RIGHT
}
