// Stand-in for Facebook's Graph API (sign-in service, not available here): empty.
package com.facebook;

/**
 * Empty here; the SDK's response holds the returned JSON and any error.
 */
public class GraphResponse {
}
