/*
 * Stand-in for the Facebook SDK's GraphResponse, for running under Robolectric.
 */
package com.facebook;

public class GraphResponse {
}
