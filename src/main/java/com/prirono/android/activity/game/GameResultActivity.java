/*
 * Leaderboard screen that lists up to five top results for the photo game and for the MC game. On
 * each resume it marks the game tab, reloads every Gameresult from GameresultHelper, splits the
 * results by type, sorts each group and writes names and scores into five fixed rows per game. The
 * Back key closes the screen and every key event is consumed. Footer taps close it first when the
 * game page is shown.
 */
package com.prirono.android.activity.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.GalleryFooterMenu;
import com.prirono.android.database.GameresultHelper;
import com.prirono.android.model.Gameresult;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class GameResultActivity extends BaseActivity {
    
    private GameresultHelper helper;
    private List<Gameresult> mcList = new LinkedList<Gameresult>();
    private List<Gameresult> photoList = new LinkedList<Gameresult>();
    
    /**
     * Rows 1 to 5 of the photo table; row n shows the nth entry of the sorted photoList.
     */
    private TextView txtPhotoName1,txtPhotoName2, txtPhotoName3, txtPhotoName4, txtPhotoName5, txtPhotoLevel1,txtPhotoLevel2, txtPhotoLevel3, txtPhotoLevel4, txtPhotoLevel5;
    /**
     * Rows 1 to 5 of the MC table, filled in the same way from mcList.
     */
    private TextView txtMCName1,txtMCScore1, txtMCName2, txtMCScore2, txtMCName3, txtMCScore3, txtMCName4, txtMCScore4, txtMCName5, txtMCScore5;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameresult);
        
        helper = new GameresultHelper(this);
        
        txtPhotoName1 = findViewById(R.id.txtPhotoName1);
        txtPhotoName2 = findViewById(R.id.txtPhotoName2);
        txtPhotoName3 = findViewById(R.id.txtPhotoName3);
        txtPhotoName4 = findViewById(R.id.txtPhotoName4);
        txtPhotoName5 = findViewById(R.id.txtPhotoName5);
        
        txtPhotoLevel1 = findViewById(R.id.txtPhotolevel1);
        txtPhotoLevel2 = findViewById(R.id.txtPhotolevel2);
        txtPhotoLevel3 = findViewById(R.id.txtPhotolevel3);
        txtPhotoLevel4 = findViewById(R.id.txtPhotolevel4);
        txtPhotoLevel5 = findViewById(R.id.txtPhotolevel5);
        
        txtMCName1 = findViewById(R.id.txtMCName1);
        txtMCName2 = findViewById(R.id.txtMCName2);
        txtMCName3 = findViewById(R.id.txtMCName3);
        txtMCName4 = findViewById(R.id.txtMCName4);
        txtMCName5 = findViewById(R.id.txtMCName5);
        
        txtMCScore1 = findViewById(R.id.txtMCScore1);
        txtMCScore2 = findViewById(R.id.txtMCScore2);
        txtMCScore3 = findViewById(R.id.txtMCScore3);
        txtMCScore4 = findViewById(R.id.txtMCScore4);
        txtMCScore5 = findViewById(R.id.txtMCScore5);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        final GalleryFooterMenu footer = findViewById(R.id.footer);
        footer.setSelection(1);
        
        // The footer marks the game tab at once, while the game icon is switched on after
        // MENU_SELECTION_DELAY_IN_MS.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final ImageButton imgButton = findViewById(R.id.btnGame);
                imgButton.setImageResource(R.drawable.icon_game_on);
            }
        }, MENU_SELECTION_DELAY_IN_MS);
        
        // reload from scratch so results are not duplicated on every resume
        photoList.clear();
        mcList.clear();
        List<Gameresult> gameresList = helper.getDataList();
        if (gameresList != null && gameresList.size() > 0) {
            for (Gameresult res : gameresList) {
                // Results typed exactly "photo" go to the photo table and all other types to the
                // MC table.
                if (res.getType().equals("photo")) {
                    photoList.add(res);
                } else {
                    mcList.add(res);
                }
            }
        }
        
        if (photoList.size() > 0) {
            // Only the best five are shown, so a longer list counts as 5.
            int counter = Math.min(photoList.size(), 5);
            // Sorting uses Gameresult's own ordering, so its first element fills row 1.
            Collections.sort(photoList);
            // The cases have no breaks on purpose: starting at counter falls through every lower
            // case, so 3 results fill rows 3, 2 and 1, while rows 4 and 5 keep their layout text.
            switch (counter) {
                case 5:
                    txtPhotoName5.setText(photoList.get(4).getName());
                    txtPhotoLevel5.setText(photoList.get(4).getScore());
                case 4:
                    txtPhotoName4.setText(photoList.get(3).getName());
                    txtPhotoLevel4.setText(photoList.get(3).getScore());
                case 3:
                    txtPhotoName3.setText(photoList.get(2).getName());
                    txtPhotoLevel3.setText(photoList.get(2).getScore());
                case 2:
                    txtPhotoName2.setText(photoList.get(1).getName());
                    txtPhotoLevel2.setText(photoList.get(1).getScore());
                case 1:
                    txtPhotoName1.setText(photoList.get(0).getName());
                    txtPhotoLevel1.setText(photoList.get(0).getScore());
            }
        }
        
        if (mcList.size() > 0) {
            int counter = Math.min(mcList.size(), 5);
            Collections.sort(mcList);
            // Same fall-through as the photo table: starting at counter fills every row from that
            // number down to row 1.
            switch (counter) {
                case 5:
                    txtMCName5.setText(mcList.get(4).getName());
                    txtMCScore5.setText(mcList.get(4).getScore());
                case 4:
                    txtMCName4.setText(mcList.get(3).getName());
                    txtMCScore4.setText(mcList.get(3).getScore());
                case 3:
                    txtMCName3.setText(mcList.get(2).getName());
                    txtMCScore3.setText(mcList.get(2).getScore());
                case 2:
                    txtMCName2.setText(mcList.get(1).getName());
                    txtMCScore2.setText(mcList.get(1).getScore());
                case 1:
                    txtMCName1.setText(mcList.get(0).getName());
                    txtMCScore1.setText(mcList.get(0).getScore());
            }
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back finishes the screen; for every key, including Back, true is returned, so the event
        // is consumed and not passed on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
    
    @Override
    public void footHandler(final View v) {
        // On the game page this screen is finished first, and the base footer handling still runs
        // afterwards.
        if (diaplayedPage == GAME_PAGE) {
            finish();
        }
        super.footHandler(v);
    }
    
}
