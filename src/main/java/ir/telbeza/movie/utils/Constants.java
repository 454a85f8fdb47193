/*
 * Static holders that let any screen read the genre, country and TV category lists without passing
 * them around. Each stays null until some code assigns it, and nothing here copies or guards the
 * lists.
 */
package ir.telbeza.movie.utils;

import java.util.List;

import ir.telbeza.movie.models.single_details.Country;
import ir.telbeza.movie.models.single_details.Genre;
import ir.telbeza.movie.network.model.config.TvCategory;

public class Constants {

    public static List<Genre> genreList;
    public static List<Country> countryList;
    public static List<TvCategory> tvCategoryList;
}
