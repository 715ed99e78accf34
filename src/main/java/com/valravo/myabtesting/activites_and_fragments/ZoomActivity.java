/*
 * Shows one of two fixed images full screen, chosen by the Constants.IMAGE extra of the launching
 * intent, and closes itself when the image is tapped.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Constants;

public class ZoomActivity extends AppCompatActivity {

    private ImageView zoom;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);

        zoom = (ImageView) findViewById(R.id.zoom_imageView);

        Intent intent = getIntent();

        if (intent != null) {
            image = intent.getStringExtra(Constants.IMAGE);
            // TABLE selects the players table drawable and SHARE the public sharing drawable; any
            // other value leaves the image view as the layout defines it.
            if (image.equals(Constants.TABLE)) {
                zoom.setImageResource(R.drawable.players_table);
            } else if (image.equals(Constants.SHARE)) {
                zoom.setImageResource(R.drawable.public_share);
            }
        }

        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
