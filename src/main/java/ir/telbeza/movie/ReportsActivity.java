/*
 * Lists the signed-in user's problem reports in a ListView. onCreate sets up an ArrayAdapter whose
 * getView fills two text views per row. getReports then asks the server for the reports of the
 * user id that sign-in stored under USER_COLUMN_USER_ID, and the replies are appended to the
 * adapter's backing list.
 */
package ir.telbeza.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.telbeza.movie.network.RetrofitClient;
import ir.telbeza.movie.network.apis.ReportApi;
import ir.telbeza.movie.network.model.Report;
import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The problem reports the signed-in user has sent, each with its title and message.
 */
public class ReportsActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView tvNoItem;
    private List<Report> reports = new ArrayList<>();
    private ArrayAdapter<Report> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        progressBar = findViewById(R.id.reports_progress);
        tvNoItem = findViewById(R.id.reports_empty);
        ListView listView = findViewById(R.id.reports_list);
        // getView is overridden because each row has two text fields, while a plain ArrayAdapter
        // fills a single TextView from toString.
        adapter = new ArrayAdapter<Report>(this, R.layout.row_report, reports) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView passes one; otherwise it inflates
                // row_report, so both text views are always present.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_report, parent, false);
                Report report = getItem(position);
                ((TextView) row.findViewById(R.id.report_title)).setText(report.getTitle());
                ((TextView) row.findViewById(R.id.report_message)).setText(report.getMessage());
                return row;
            }
        };
        listView.setAdapter(adapter);

        getReports();
    }

    private void getReports() {
        // LoginActivity writes this key on a successful sign-in, and the server filters the
        // reports by it.
        String userId = new PrefManager(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        ReportApi api = RetrofitClient.getRetrofitInstance().create(ReportApi.class);
        Call<List<Report>> call = api.getReports("YOUR_API_KEY", userId);
        call.enqueue(new Callback<List<Report>>() {
            @Override
            public void onResponse(Call<List<Report>> call, Response<List<Report>> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    reports.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
                // Checked outside the 200 branch, so a non-200 reply also shows the empty text;
                // onFailure shows a toast instead.
                if (reports.size() == 0) tvNoItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<List<Report>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                new ToastMsg(ReportsActivity.this).toastIconError(getString(R.string.fetch_error));
            }
        });
    }
}
