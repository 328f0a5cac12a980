/*
 * Direction in which CalculatorDisplay.showText slides new text into view; NONE sets the text
 * without animation.
 */
package com.jalrelia.calculator;

/**
 * 显示区换文字时的滚动方向
 */
enum ScrollDirection {
	UP, DOWN, NONE
}
