// Stand-in for Facebook's GraphResponse (not served by any registry here): an empty response.
package com.facebook;

/**
 * Empty here; the SDK's GraphResponse holds the reply's JSON and any error.
 */
public class GraphResponse {
}
