/*
 * Wraps search results, which the JSON holds under the key movie.
 */
package ir.telbeza.movie.network.model;

import java.util.List;

public class SearchModel {

    private List<CommonModel> movie;

    public List<CommonModel> getMovie() {
        return movie;
    }
}
