/*
 * A player in brief as the platform sends it: an id and two names.
 */
package com.brisaro.common.platform.responses;

public class GeneralUserLightResponse {
    public long id;
    public String inapp_name;
    public String fname;
}
