/*
 * Lets the user pick a saved face image from a grid or ask to add a new one. initFace lists the
 * .png files in the face folder, reverses the directory listing order, and fills the grid. An
 * empty folder shows the no_face image instead. Picking an item passes its path to face() and
 * closes the dialog. The add button or the placeholder image calls addFace(), and tv_cancel just
 * closes.
 */
package com.dratedex.photobts.selfiebts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratedex.photobts.selfiebts.R;
import com.dratedex.photobts.selfiebts.adapter.PhotoAdapter;
import com.dratedex.photobts.selfiebts.untils.MyConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FaceDialog extends Dialog implements View.OnClickListener{
    private FaceResult faceResult;
    private GridView gv;
    private ArrayList<String> arrFace;
    private ImageView imAdd;

    public FaceDialog(@NonNull Context context, FaceResult faceResult) {
        super(context);
        this.faceResult = faceResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_add_face).setOnClickListener(this);
        imAdd = findViewById(R.id.no_face);
        imAdd.setOnClickListener(this);

        gv = findViewById(R.id.gv_face);
        initFace();
    }
    /**
     * The list is reused if present, so calling this again reloads from disk. It must run after
     * onCreate, because it touches imAdd and gv.
     */
    public void initFace(){
        if(arrFace == null )
            arrFace=  new ArrayList<>();
        else
            arrFace.clear();

        String path= MyConst.getPathFace(getContext());
        File dir=new File(path);
        File[] files=dir.listFiles();
        if(files!=null && files.length>0){
            for (File f: files) {
                // The test looks for ".png" anywhere in the path, not only at the end.
                if(f.isFile() && f.getPath().contains(".png")){
                    arrFace.add(f.getPath());
                }
            }
        }
        if(arrFace.size()>0){
            // The list is reversed before the adapter is built, so grid positions line up with
            // arrFace indexes in onItemClick.
            Collections.reverse(arrFace);
            imAdd.setVisibility(View.GONE);
            gv.setAdapter(new PhotoAdapter(getContext(), R.layout.item_photo, arrFace, 2));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    faceResult.face(arrFace.get(position));
                    cancel();
                }
            });
        }
        else
            imAdd.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Any view other than tv_cancel, which means tv_add_face or the no_face image, requests a
        // new face. All three views then close the dialog.
        if(view.getId()== R.id.tv_cancel){
        }else{
            faceResult.addFace();
        }
        cancel();
    }
    public interface FaceResult{
        void addFace();
        void face(String path);
    }
}
