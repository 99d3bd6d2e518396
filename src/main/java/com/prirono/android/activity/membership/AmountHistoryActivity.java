/*
 * Shows the user's amount balance and a list of amount records fetched from the membership API.
 * onCreate reads the balance and the user token from the "Ebon" preferences, binds the adapter to
 * the shared records list and queues one network job that calls back into didCompleteNetworkJob.
 * That callback parses the JSON "records" array, appends one model per entry to the list and posts
 * the view updates through myHandler. The inner adapter renders each model as a row and formats
 * its amount with thousands separators.
 */
package com.prirono.android.activity.membership;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.util.Network.NetworkAddress;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.Network.NetworkManager;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmountHistoryActivity extends BaseActivity implements NetworkInterface {

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper;
     * didCompleteNetworkJob makes every view change by posting through it rather than touching
     * views directly.
     */
    Handler myHandler = new Handler();
    /**
     * The adapter keeps this same list reference, so entries appended in didCompleteNetworkJob
     * become visible once notifyDataSetChanged runs.
     */
    ArrayList<TranscationDataModel> records = new ArrayList<TranscationDataModel>();
    TranscationHistoryAdapter adapter;
    public ListView myListView;
    TextView noRecord;
    TextView pointBalanceTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_transcationhistory);

        adapter = new TranscationHistoryAdapter(this, records);

        pointBalanceTextView = findViewById(R.id.History_PointBalanceValue);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", Context.MODE_PRIVATE);
        // The balance is stored as a string and shown as is, with no comma formatting; when the
        // key is absent the label reads "HK$ 0".
        String points = pref.getString("amount", "0");
        pointBalanceTextView.setText("HK$ " + points);

        myListView = findViewById(R.id.transcation_ListView);
        myListView.setAdapter(adapter);

        noRecord = findViewById(R.id.transcation_norecord);

        // Defaults to an empty string, and the request below is queued whether or not a token was
        // found.
        String userToken = pref.getString(NetworkAddress.API_KEY_TOKEN, "");

        NetworkJob job = new NetworkJob();
        job.networkInterface = this;
        job.url = NetworkAddress.getApiMembershipAmountRecord(userToken);
        NetworkManager.getInstance().addJob(job);

        noRecord.setText(getString(R.string.no_amountrecord));
        TextView title = findViewById(R.id.History_PointBalanceTitle);
        title.setText(getString(R.string.amountbalance));
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back finishes the activity with a right-sliding transition; the return value consumes
        // back and delegates every other key to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {
        // The response bytes are decoded with the platform default charset.
        String jsonDataStr = new String(networkJob.receiveData);
        try {
            Log.d("History", "Records " + jsonDataStr);
            JSONObject jsonObject = new JSONObject(jsonDataStr);
            // Throws JSONException when "records" is missing or is not an array, which lands in
            // the catch and shows the network error alert.
            JSONArray jsonArray = jsonObject.getJSONArray("records");

            // An empty array swaps the list for the "no record" label; the adapter is still
            // notified below.
            if(jsonArray.length() == 0) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        noRecord.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.GONE);
                    }
                });
            }else {
                for(int i = 0; i < jsonArray.length(); i++) {
                    TranscationDataModel tModel = new TranscationDataModel();
                    JSONObject data = jsonArray.getJSONObject(i);
                    // date and saleOrderNo are read as strings and amount as an int; a missing key
                    // aborts the loop, leaving any entries already added.
                    tModel.date = data.getString(NetworkAddress.API_KEY_HISTORY_DATE);
                    tModel.type = data.getString("saleOrderNo");
                    tModel.points = data.getInt("amount");
                    records.add(tModel);
                }
            }

            // Posted in both branches so the list redraws on the handler's thread after the
            // records are appended.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }catch (JSONException e) {
            e.printStackTrace();
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob) {

    }

    /**
     * One row of history: the date text, the sale order number shown in the type column, and the
     * amount.
     */
    private class TranscationDataModel {
        public String date;
        public String type;
        public int points;
    }

    private class TranscationHistoryAdapter extends BaseAdapter {

        private Context context;
        ArrayList<TranscationDataModel> data;

        /**
         * Holds the caller's list by reference rather than copying it, which is what lets the
         * activity fill it later.
         */
        public TranscationHistoryAdapter(Context context, ArrayList<TranscationDataModel> contentList) {
            this.context = context;
            this.data = contentList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TranscationDataModel dataModel = data.get(position);

            // Inflates a cell only when the ListView offers no recycled view; recycled cells are
            // re-bound below, so every field is set on each call.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.cell_transcation, parent, false);
            }

            TextView dateTxtView = convertView.findViewById(R.id.transcation_date);
            dateTxtView.setText(dataModel.date);

            TextView typeTxtView = convertView.findViewById(R.id.transcation_type);
            typeTxtView.setText(dataModel.type);

            TextView pointTxtView = convertView.findViewById(R.id.transcation_point);
            // An amount of 1234567 is shown as "HK$ 1,234,567".
            pointTxtView.setText("HK$ " + addCommaToValue(dataModel.points));

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than the model at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        // Inserts a comma every three digits, counting from the right
        public String addCommaToValue(int number) {
            String newValueString = "";

            // Walks the decimal string from right to left, prepending each character. For 1234567,
            // commas are added before the digits at 3 and 6 places from the right, giving
            // "1,234,567"; for -1234 it gives "-1,234".
            for (int i = (number + "").length() - 1; i >= 0; i--) {
                newValueString = (number + "").charAt(i) + newValueString;
                // A comma goes in after every third digit counted from the right, but not before
                // the first character and not directly after a minus sign, so -123 stays "-123"
                // instead of "-,123".
                if (((number + "").length() - i) % 3 == 0 && i != 0 && (number + "").charAt(i - 1) != '-')
                    newValueString = "," + newValueString;
            }

            return newValueString;

        }
    }
}
