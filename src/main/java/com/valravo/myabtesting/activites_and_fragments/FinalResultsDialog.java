/*
 * Shows a list of players, handed in through the fragment's arguments, in a dialog. onCreateView
 * builds a RecyclerView with a linear layout and a PlayerAdapter over an empty list.
 * onViewCreated, which the framework calls after it, reads the "places" parcelable list that
 * PlayerSearch.showResults puts there and swaps in a new adapter over that list. Without arguments
 * the dialog stays empty.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.adapters.PlayerAdapter;
import com.valravo.myabtesting.adapters.RecyclerItemClickListener;
import com.valravo.myabtesting.database.Player;

import java.util.ArrayList;

public class FinalResultsDialog extends DialogFragment {

    private PlayerAdapter mAdapter;
    private RecyclerView resultsList;
    private View v;
    private ArrayList<Player> itemsData;
    private String name = "name";
    private String id = "id";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.final_result_dialog, container, false);
        getDialog().setTitle(R.string.mod_results);

        resultsList = (RecyclerView) v.findViewById(R.id.recycler_final_results);


        // Empty placeholder list, so the recycler has an adapter before the arguments are read.
        itemsData = new ArrayList<>();
        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PlayerAdapter(getActivity(), itemsData);
        resultsList.setAdapter(mAdapter);
        resultsList.setItemAnimator(new DefaultItemAnimator());

        resultsList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                })
        );

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         * Get the arguments and display them on the recycler
         */
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mAdapter.notifyDataSetChanged();
            // This list comes from PlayerSearch: players in the chosen environment whose id modulo
            // mod falls within min..max.
            itemsData = bundle.getParcelableArrayList("places");
            // A new adapter is set rather than refreshing the old one, because the old adapter
            // holds the placeholder list, not this one.
            mAdapter = new PlayerAdapter(getActivity(), itemsData);
            resultsList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
