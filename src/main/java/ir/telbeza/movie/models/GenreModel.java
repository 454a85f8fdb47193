/*
 * Mutable genre holder with a name, an id, an image, a description and a list of titles, all
 * stored by reference.
 */
package ir.telbeza.movie.models;

import java.util.List;

public class GenreModel {

    private String name;
    private String id;
    private String image;
    private String description;
    /**
     * Titles in this genre; setList replaces the reference instead of copying the list.
     */
    private List<CommonModels> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public List<CommonModels> getList() {
        return list;
    }

    public void setList(List<CommonModels> list) {
        this.list = list;
    }
}
