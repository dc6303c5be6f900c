/*
 * Lists a category's exercises and forwards the user's choice to the host activity. init reads the
 * category from the arguments, loads the raw resource cat<N>_exercises, and fills a ListView with
 * an asset thumbnail and the name of each entry whose situated flag is false. A row click is
 * mapped back to the entry's index in the full JSON array and passed to onExercisesDataPass. The
 * start button passes R.id.startAuto through the same callback, so the host tells the two apart by
 * value.
 */
package com.mivolor.en.bestbust;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("all")
public class ExercisesFragment extends Fragment {


    OnDataPass dataPasser;

    private Integer category_id;
    private ListView exercisesListView;
    private BufferedReader jsonReader;
    private Button startAutoButton;

    // Container Activity must implement this interface
    public interface OnDataPass {
        public void onExercisesDataPass(Integer position);
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The cast throws ClassCastException if the host does not implement OnDataPass.
        dataPasser = (OnDataPass) a;
    }

    public ExercisesFragment() {
    }

    /**
     * Stores the category for init, which later treats index 0 as category 1.
     */
    public static ExercisesFragment newInstance(int index) {
        ExercisesFragment f = new ExercisesFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", index);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercises_fragment, container, false);
        init(view);
        return view;
    }


    public void init(View view) {
        startAutoButton = (Button) view.findViewById(R.id.startAuto);
        startAutoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's resource id travels through the same method as list indices.
                dataPasser.onExercisesDataPass(R.id.startAuto);


            }
        });


        this.category_id = getArguments().getInt("category_id", 0);
        // A missing argument also reads as 0, so both cases show category 1.
        if (category_id == 0) {
            category_id = 1;
        }

        Log.i("EXERCISES", "cat - " + category_id);
        this.exercisesListView = (ListView) view.findViewById(R.id.exercisesListView);


        List<HashMap<String, Object>> fillMaps = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        String[] from = {"title", "list_image"};
        int[] to = {R.id.title, R.id.list_image};

        try {
            BufferedReader jsonReader = new BufferedReader(
                    new InputStreamReader(
                            getActivity().getResources().
                                    openRawResource(
                                            getResources().
                                                    getIdentifier(
                                                            "cat" + category_id
                                                                    + "_exercises",
                                                            "raw",
                                                            getActivity().getPackageName()
                                                    )
                                    )
                    )
            );

            StringBuilder jsonBuilder = new StringBuilder();
            for (String line = null; (line = jsonReader.readLine()) != null; ) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();
            JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
            final JSONArray jsonArray = new JSONArray(tokener);


            final ArrayList<String> titleArray = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries with situated true are left out, so list rows and JSON indices stop
                // matching after the first such entry.
                if (jsonObject.getBoolean("situated") == false) {


                    map = new HashMap<String, Object>();
                    // A thumb value of abc becomes images/thumbs/abc_200.png.
                    String image = "images/thumbs/" + jsonObject.getString("thumb") + "_200.png";

                    // A missing asset makes getBitmap throw IOException, which ends the whole
                    // loop; the outer catch logs it and the list never gets an adapter.
                    Bitmap bitmap = getBitmap(image);

                    map.put("list_image", bitmap);
                    map.put("title", jsonObject.getString("name"));
                    fillMaps.add(map);
                }

            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), fillMaps, R.layout.list_row, from, to);

            //this is important if you want to bind a imageview with bitmap
            adapter.setViewBinder(new ViewBinder());

            exercisesListView.setAdapter(adapter);
            exercisesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Each row is remapped to the JSON index of the first entry whose name it shows;
                    // a "situated" entry repeats the name of the entry before it.
                    try {
                        // With entries A, A (situated) and B, the rows are A and B; tapping B at
                        // row 1 finds B at JSON index 2, and 2 is passed on. If no name matches,
                        // the row position is kept.
                        for (int i = 0; i < jsonArray.length(); i++)
                            if (jsonArray.getJSONObject(i).getString("name").equals(((TextView) view.findViewById(R.id.title)).getText().toString())) {
                                position = i;
                                break;
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("EXERCISES: ", "POSTION-" + position);

                    dataPasser.onExercisesDataPass(position);
                }
            });


        } catch (FileNotFoundException

                e) {
            Log.e("jsonFile", "file not found");
        } catch (IOException e)

        {
            Log.e("jsonFile", "ioerror");
        } catch (JSONException e)

        {
            e.printStackTrace();
        }
    }


    /**
     * Decodes a bitmap from an asset path and closes the stream.
     */
    private Bitmap getBitmap(String bitmapUrl) throws IOException {
        AssetManager asset = getActivity().getAssets();
        InputStream is = asset.open(bitmapUrl);
        // decodeStream returns null for data it cannot decode, and that null goes into the row map
        // unchanged.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }

    @Override
    public void onStart() {
        super.onStart();


    }
}
