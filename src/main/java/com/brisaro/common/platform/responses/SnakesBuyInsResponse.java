/*
 * A reply type that declares no fields, so it carries no data from a reply.
 */
package com.brisaro.common.platform.responses;

public class SnakesBuyInsResponse {
}
