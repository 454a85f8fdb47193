/*
 * Shared, mutable, process-wide holder for the list of server base URLs.
 */
package ir.telbeza.movie;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    /** Server base URLs, each ending in "/"; filled from R.array.server_urls by MyAppClass. */
    public static List<String> laist = new ArrayList<>();
}
