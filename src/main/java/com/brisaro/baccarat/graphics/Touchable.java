/*
 * An empty package-private interface that declares no methods or constants.
 */
package com.brisaro.baccarat.graphics;

interface Touchable {
}
