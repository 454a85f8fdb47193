/*
 * Wraps a slider object: its type string and the JSON slide array, decoded into an ArrayList that
 * stays null if the key is absent.
 */
package ir.telbeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Slider {

    @SerializedName("slider_type")
    private String sliderType;
    @SerializedName("slide")
    private ArrayList<Slide> slideArrayList;

    public String getSliderType() {
        return sliderType;
    }

    public ArrayList<Slide> getSlideArrayList() {
        return slideArrayList;
    }
}
