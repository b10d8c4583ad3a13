/*
 * Empty reply type; Gson skips every JSON field when mapping into it.
 */
package com.evsaren.models;

public class DeviceTokenResponse {
}
