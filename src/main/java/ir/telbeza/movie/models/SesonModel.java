/*
 * A season with its episodes and two page counters, pages and loaded, all set through plain
 * setters.
 */
package ir.telbeza.movie.models;

import java.util.ArrayList;
import java.util.List;

public class SesonModel {

    private String name;
    /**
     * Starts as an empty list, so getList never returns null unless setList was given null.
     */
    private List<EpiModel> list = new ArrayList<>();
    /**
     * Both counters start at zero; this class only stores them.
     */
    private int pages;
    private int loaded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EpiModel> getList() {
        return list;
    }

    public void setList(List<EpiModel> list) {
        this.list = list;
    }

    public int getpages() {
        return pages;
    }

    public void setpages(int pages) {
        this.pages = pages;
    }

    public void setloaded(int loaded) {
        this.loaded = loaded;
    }
}
