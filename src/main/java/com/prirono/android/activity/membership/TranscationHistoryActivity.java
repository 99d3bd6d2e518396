/*
 * Shows the member's stored point balance and a list of point transactions fetched from the
 * server. onCreate reads the balance and user token from the "Ebon" preferences, binds an adapter
 * to the records list and queues one request through NetworkManager. didCompleteNetworkJob parses
 * the "records" array into TranscationDataModel objects appended to that same list, then posts
 * adapter.notifyDataSetChanged to the handler so the list redraws; an empty array instead hides
 * the list and shows the no-record text.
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

public class TranscationHistoryActivity extends BaseActivity implements NetworkInterface
{
    public ListView myListView;
    TranscationHistoryAdapter adapter;
    ArrayList<TranscationDataModel> records;
    TextView noRecord;
    /**
     * Created with the activity, so runnables posted from the network callback run on the
     * activity's thread.
     */
    Handler myHandler = new Handler();
    TextView pointBalanceTextView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		records = new ArrayList<TranscationDataModel>();
        setContentView(R.layout.membership_transcationhistory);
		// The adapter holds the same list object as records, so items added in
		// didCompleteNetworkJob appear after notifyDataSetChanged.
		this.adapter = new TranscationHistoryAdapter(this, records);
		pointBalanceTextView = findViewById(R.id.History_PointBalanceValue);
		SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
		// Shows "0000" when no point balance has been stored.
		pointBalanceTextView.setText(pref.getString("point","0000")+"");
        this.myListView = findViewById(R.id.transcation_ListView);
        this.myListView.setAdapter(adapter);
		noRecord = findViewById(R.id.transcation_norecord);
        String userToken = pref.getString(NetworkAddress.API_KEY_TOKEN, "");
        NetworkJob job = new NetworkJob();
        job.networkInterface = this;
        job.url = NetworkAddress.getTranscationRecord(userToken);
        // The result returns through didCompleteNetworkJob or didFailNetworkJob on this activity.
        NetworkManager.getInstance().addJob(job);
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back closes the screen with the left-to-right exit animation and is consumed; other keys
	    // go to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	    	overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob)
    {
        String jsonDataStr = new String(networkJob.receiveData);
        try
        {
            Log.d("History","Records " + jsonDataStr);
            JSONObject jsonObject = new JSONObject(jsonDataStr);
            // A missing "records" key, or a record without its date, type or point field, throws
            // JSONException and shows the network error alert.
            JSONArray jsonArray = jsonObject.getJSONArray("records");
            // With no records the no-record text replaces the list; these view changes are posted
            // to the handler.
            if (jsonArray.length() == 0)
            {
                myHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        noRecord.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.GONE);
                    }
                });
            }
            else
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    TranscationDataModel tModel = new TranscationDataModel();
                    JSONObject data = jsonArray.getJSONObject(i);
                    tModel.date = data.getString(NetworkAddress.API_KEY_HISTORY_DATE);
                    tModel.type = data.getString(NetworkAddress.API_KEY_HISTORY_TYPE);
                    tModel.points = data.getInt(NetworkAddress.API_KEY_HISTORY_POINT);
                    // Records are appended after any already in the list.
                    records.add(tModel);
                }
            }
            // Runs in both branches; with an empty array it only redraws an empty list.
            myHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob)
    {

    }

    private class TranscationHistoryAdapter extends BaseAdapter
    {
        private Context context;
        ArrayList<TranscationDataModel> data;

        public TranscationHistoryAdapter(Context context, ArrayList<TranscationDataModel> contentList)
        {
            this.context = context;
            data = contentList;
        }

        /**
         * Reuses convertView when the ListView passes one and inflates a new row only when it is
         * null; inflate does not attach the row because the ListView adds it itself.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TranscationDataModel dataModel = data.get(position);
            if (convertView == null)convertView = LayoutInflater.from(context).inflate(R.layout.cell_transcation, parent, false);
            TextView dateTxtView = convertView.findViewById(R.id.transcation_date);
            dateTxtView.setText(dataModel.date);
            TextView typeTxtView = convertView.findViewById(R.id.transcation_type);
            typeTxtView.setText(dataModel.type);
            TextView pointTxtView = convertView.findViewById(R.id.transcation_point);
            // Adding an empty string turns the int into text, so 150 points becomes "150".
            pointTxtView.setText(dataModel.points+"");
            return convertView;
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount()
        {
            // The count follows the shared records list, so it grows as the response is parsed.
            return data.size();
        }
    }

    /**
     * One transaction row: the date and type text as received and the point amount as an integer.
     */
    private class TranscationDataModel
    {
        public String date;
        public String type;
        public int points;
    }

}
