/*
 * Decodes a reply carrying only a status string, null if absent.
 */
package ir.telbeza.movie.network.model;

public class ActiveStatus {

    private String status;

    public String getStatus() {
        return status;
    }
}
