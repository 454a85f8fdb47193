/*
 * Holds a rating check reply whose field names are the JSON keys, since no annotations rename
 * them. The counts are Strings and must be parsed before any arithmetic.
 */
package ir.telbeza.movie.network.model;

public class RatingModel {

    private String status;
    private String user_likes_count;
    private String user_dislikes_count;
    private String user_rates_count;

    public String getStatus() {
        return status;
    }

    public String getuser_likes_count() {
        return user_likes_count;
    }

    public String getuser_dislikes_count() {
        return user_dislikes_count;
    }

    public String getuser_rates_count() {
        return user_rates_count;
    }
}
