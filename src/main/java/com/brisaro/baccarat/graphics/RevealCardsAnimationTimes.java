/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brisaro.baccarat.graphics;

class RevealCardsAnimationTimes {
}
