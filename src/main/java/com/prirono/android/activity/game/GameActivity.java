/*
 * Game menu screen that shows the top photo-game and MC-game results and opens the individual
 * games or the ranking screen. On each resume it marks the game tab in the footer, reads every
 * Gameresult from GameresultHelper, splits the results by type, sorts each group and shows the
 * first entry of each. update() ignores all observer notifications.
 */
package com.prirono.android.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class GameActivity extends BaseActivity {
    
    private TextView txtHighestLevel;
    private TextView txtHighestScore;
    private GameresultHelper helper;
    /**
     * Results whose type is not "photo" go here; photoList holds those whose type equals "photo".
     */
    private List<Gameresult> mcList = new LinkedList<Gameresult>();
    private List<Gameresult> photoList = new LinkedList<Gameresult>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        
        helper = new GameresultHelper(this);
        
        txtHighestLevel = findViewById(R.id.txtHighestLevel);
        txtHighestScore = findViewById(R.id.txtHighestScore);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        final GalleryFooterMenu footer = findViewById(R.id.footer);
        // The game tab is selected at once, but its icon is switched on only after
        // MENU_SELECTION_DELAY_IN_MS, from a Handler on the main thread.
        footer.setSelection(1);
        
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final ImageButton imgButton = findViewById(R.id.btnGame);
                imgButton.setImageResource(R.drawable.icon_game_on);
            }
        }, MENU_SELECTION_DELAY_IN_MS);
        
        List<Gameresult> gameresList = helper.getDataList();
        if (gameresList != null && gameresList.size() > 0) {
            for (Gameresult res : gameresList) {
                // The type check is case-sensitive and is called on getType(), so a result must
                // carry a non-null type.
                if (res.getType().equals("photo")) {
                    photoList.add(res);
                } else {
                    mcList.add(res);
                }
            }
        }
        
        if (photoList.size() > 0) {
            // Sorting uses Gameresult's own ordering; whatever sorts first is shown as the highest
            // level or score.
            Collections.sort(photoList);
            txtHighestLevel.setText(photoList.get(0).getScore());
        }
        
        if (mcList.size() > 0) {
            Collections.sort(mcList);
            txtHighestScore.setText(mcList.get(0).getScore());
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        
    }
    
    public void gameBtnHandler(final View v) {
        switch (v.getId()) {
            case R.id.btnPhoto:
                Intent photo = new Intent(this, SpotActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one; each of the three buttons does this.
                photo.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(photo);
                break;
            case R.id.btnMC:
                Intent mc = new Intent(this, MCActivity.class);
                mc.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mc);
                break;
            case R.id.btnRanking:
                Intent ranking = new Intent(this, GameResultActivity.class);
                ranking.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ranking);
        }
    }
    
}
