/*
 * Decodes a status and message reply, shared by the favourite and rating calls.
 */
package ir.telbeza.movie.network.model;

public class FavoriteModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
