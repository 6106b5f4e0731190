package com.oblavio.convertr.utils;

/**
 * Swipe state holder for the category screen, which only constructs it.
 */
public class SwipeDetector {
}
