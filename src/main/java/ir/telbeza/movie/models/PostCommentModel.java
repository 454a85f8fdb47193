/*
 * Reply to posting a comment, filled by Gson with a status and a message as strings.
 */
package ir.telbeza.movie.models;

public class PostCommentModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
