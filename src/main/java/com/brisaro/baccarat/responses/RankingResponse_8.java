/*
 * Ranking reply holding a status code, a ranking total and the listed profiles.
 */
package com.brisaro.baccarat.responses;

import java.util.List;

public class RankingResponse_8 {
    public int code;
    public int total_rankings;
    public List<GeneralUserProfileResponse_8> generalUserProfilesResponse;

}
