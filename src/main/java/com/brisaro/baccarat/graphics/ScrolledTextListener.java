/*
 * Declares an empty package-private interface that ScrolledTextHelper implements.
 */
package com.brisaro.baccarat.graphics;

interface ScrolledTextListener {
}
