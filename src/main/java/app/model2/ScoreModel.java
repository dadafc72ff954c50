/*
 * Gson model for two int scores. The constructor takes awayScore first, then homeScore.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ScoreModel {

    @SerializedName("pialgheaNkuqm")
    public int awayScore;

    @SerializedName("pcaygfegSviwzme")
    public int homeScore;

    public ScoreModel(int awayScore, int homeScore) {
        this.awayScore = awayScore;
        this.homeScore = homeScore;
    }
}
