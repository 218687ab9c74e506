/*
 * Builds a statistics list with one totals row followed by one row per level. getView passes row
 * 0, and any row with no matching LevelData, to initView with null data; other rows get the
 * levelsData entry at position minus one. initView binds the row's text views to adapter fields.
 * It fills them from database helper queries for the totals row, or from LevelData plus per-level
 * queries for an unlocked or completed level. For locked levels it collapses the detail block.
 * setLevelData must be called before the list is drawn, because getView reads levelsData.
 */
package com.drarefen.laligaquiz.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.beans.Level;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelStadisticsAdapter extends ArrayAdapter<Level>{
    /**
     * Levels in display order; row n, for n of 1 or more, shows niveles at index n - 1.
     */
    ArrayList<Level> niveles;
    SQLiteDatabase gameDb;
    SQLiteDatabase resultDb;
    QuizGameDataHelper gameHelper;
    QuizGameResultDataHelper resultHelper;
    LevelState levelState;
    private final Context contexto;
    /**
     * Set anew by every initView and read by setVisibility, so setVisibility acts on the row most
     * recently bound and must run after initView.
     */
    private LinearLayout linearGeneral;
    /**
     * These text views are likewise overwritten for each row; they hold the row being bound, not a
     * cache per view.
     */
    TextView titulo;
    TextView puntosPer;
    TextView puntos;
    TextView items;
    TextView itemsPer;
    TextView intentos;
    TextView perfects;
    TextView goods;
    TextView bads;
    TextView similars;

    private ArrayList<LevelData> levelsData;

    public LevelStadisticsAdapter(Context context, int resource, int textViewResourceId, List<Level> objects, QuizGameDataHelper gameHelper, QuizGameResultDataHelper resultHelper, SQLiteDatabase gameDb, SQLiteDatabase resultDb, int unlockLevels) {

        super(context, resource,textViewResourceId, objects);

        this.contexto=context;

        this.niveles = (ArrayList<Level>) objects;

        this.gameDb=gameDb;

        this.resultDb=resultDb;

        this.gameHelper=gameHelper;

        this.resultHelper=resultHelper;


    }

    @Override
    public int getCount() {
        // One extra row for the totals shown at position 0.
        return niveles.size()+1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater li = LayoutInflater.from(parent.getContext());

            convertView = li.inflate(R.layout.estadisticas_item, null);
        }
        /***Segun la posicion ponemos los datos correspondientes a totales o nivel***/

        if(position==0||levelsData.size()<position){

            // Position 0 is the totals row; a later row past the end of levelsData also gets null
            // data, for example position 4 with three LevelData entries.
            initView(convertView,position,parent.getContext(),null);

        }else {


            // Level rows are shifted by one for the totals row, so position 1 uses levelsData
            // index 0.
            initView(convertView,position,parent.getContext(), levelsData.get(position - 1));
        }

        return convertView;
    }

    public void initView(View stadisticView, int position, Context ctx, LevelData levelData){

       linearGeneral=(LinearLayout)stadisticView.findViewById(R.id.linearGeneral);

       titulo =(TextView)stadisticView.findViewById(R.id.titulo);

       puntosPer =(TextView)stadisticView.findViewById(R.id.pointsPerVal);

       puntos =(TextView)stadisticView.findViewById(R.id.pointsProgresoValue);

       items =(TextView)stadisticView.findViewById(R.id.logosProgresoValue);

       itemsPer=(TextView)stadisticView.findViewById(R.id.logosPerVal);

       intentos= (TextView)stadisticView.findViewById(R.id.intentosValue);

       perfects =(TextView)stadisticView.findViewById(R.id.perfectProgresoValue);

      goods=(TextView)stadisticView.findViewById(R.id.correctProgresoValue);

       similars =(TextView)stadisticView.findViewById(R.id.similarProgresoValue);

       bads =(TextView)stadisticView.findViewById(R.id.badProgresoValue);



        if(position==0) {

            int totalItems=gameHelper.getNumItems(gameDb);

            int totalPoints=gameHelper.getTotalPoints(gameDb);

            // With no levels, only the two ratio texts are filled, with zero user values; the
            // percentages and counters are not set.
            if(niveles.size()!=0) {

                int userPoints=resultHelper.getUserPoints(resultDb);

                puntos.setText(userPoints+" / "+totalPoints);

                // Float division times 100, formatted to two decimals in the default locale: 15 of
                // 60 points gives 25.00 %, or 25,00 % where the locale uses a decimal comma.
                puntosPer.setText(String.format("%.2f", ((float) userPoints/ (float) totalPoints) * 100) + " %");

                int itemsCorrect=resultHelper.getCorrectItems(resultDb);

                items.setText(itemsCorrect+" / "+totalItems);

                itemsPer.setText(String.format("%.2f", ((float) itemsCorrect / (float) totalItems) * 100) + " %");

                perfects.setText(String.valueOf(resultHelper.getPerfectItems(resultDb)));

                // The good count reuses getCorrectItems, the same value used for the items ratio
                // above.
                goods.setText(String.valueOf(resultHelper.getCorrectItems(resultDb)));

                similars.setText(String.valueOf(resultHelper.getSimilarItems(resultDb)));

                bads.setText(String.valueOf(resultHelper.getIncorrectItems(resultDb)));

                intentos.setText(String.valueOf(resultHelper.getTotalAttempts(resultDb)));

            }else{
                puntos.setText("0"+" / "+totalPoints);

                items.setText("0"+" / "+totalItems);

            }

            titulo.setText(stadisticView.getContext().getResources().getString(R.string.stats_totales));

            setVisibility(true);

        }else{


            // Row position minus one, because row 0 is the totals row.
            Level level = getItem(position - 1);



            Cursor c=resultHelper.getLevelStateFromId(level.getLevelId(),resultDb);

            // No stored state row means the level counts as locked.
            if(c.getCount()==0){

                levelState=null;

            }else{

                levelState=new LevelState(c);
            }
            // The cursor is closed once the LevelState has been built from it.
            c.close();




            // Only STATE_UNLOCK and STATE_COMPLETED show details; a missing state or any other id
            // shows the name with the locked suffix and hides the detail block.
            if(levelState==null||(levelState.getStateId()!=LevelState.STATE_UNLOCK&&levelState.getStateId()!=LevelState.STATE_COMPLETED)){

                    titulo.setText(level.getName(contexto)+" "+stadisticView.getContext().getResources().getString(R.string.bloqueado));


                    setVisibility(false);


            }else {


                    titulo.setText(level.getName(contexto));

                    // Points and item totals come from levelData, while the perfect, similar,
                    // incorrect and attempt counts are queried per level through the level's item
                    // ids.
                    int totalPoints=levelData.getTotalPoints();

                    ArrayList<Integer> itemsIds=gameHelper.getLevelItemsIds(gameDb,level.getLevelId());

                    int userPoints=levelData.getPoints();

                    puntos.setText(userPoints+" / "+totalPoints);

                    puntosPer.setText(String.format("%.2f", ((float) userPoints/ (float) totalPoints) * 100) + " %");

                    int totalLevelItems=levelData.getItemsTotales();

                    int correctLevelItems=levelData.getItemsCorrectos();

                    this.items.setText(correctLevelItems+" / "+totalLevelItems );

                    itemsPer.setText(String.format("%.2f", ((float) correctLevelItems/ (float) totalLevelItems) * 100) + " %");

                    perfects.setText(String.valueOf(resultHelper.getPerfectItemsByLevel(resultDb,itemsIds)));

                    goods.setText(String.valueOf(levelData.getItemsCorrectos()));

                    similars.setText(String.valueOf(resultHelper.getSimilarItemsByLevel(resultDb, itemsIds)));

                    bads.setText(String.valueOf(resultHelper.getIncorrectItemsByLevel(resultDb, itemsIds)));

                    intentos.setText(String.valueOf(resultHelper.getTotalAttemptsByLevel(resultDb,itemsIds)));

                    setVisibility(true);



            }




        }

    }



    public void setVisibility(boolean visibilidad){

        if(visibilidad){
            linearGeneral.setVisibility(View.VISIBLE);

        }else {
            linearGeneral.setVisibility(View.GONE);
        }

    }

    @Override
    public Level getItem(int position) {

        // niveles has no totals entry, so callers pass position minus one, as initView does.
        return niveles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setLevelData (ArrayList<LevelData> levelsData){

        this.levelsData=levelsData;
    }
}
