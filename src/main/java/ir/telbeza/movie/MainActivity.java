/*
 * Single activity that swaps HomeFragment and searchfragment in one container. Each button tap
 * builds a new fragment and replace drops the current one, so neither screen keeps its state when
 * the user switches.
 */
package ir.telbeza.movie;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ir.telbeza.movie.fragments.HomeFragment;
import ir.telbeza.movie.fragments.searchfragment;

/**
 * Hosts the home and search fragments in one container; the two buttons of the bottom bar switch
 * between them. Home shows first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button homeBtn = findViewById(R.id.main_home_btn);
        Button searchBtn = findViewById(R.id.main_search_btn);
        homeBtn.setOnClickListener(v -> loadFragment(new HomeFragment()));
        searchBtn.setOnClickListener(v -> loadFragment(new searchfragment()));

        // After a re-creation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    /**
     * replace removes whatever fragment is in main_fragment_container. No back-stack entry is
     * added, so back leaves the activity instead of returning to the previous tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, fragment)
                .commit();
    }
}
