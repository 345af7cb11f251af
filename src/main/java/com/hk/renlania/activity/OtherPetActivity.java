/*
 * Lists the pets received in the "petlist" extra, a serializable ArrayList of NearlyPet, through a
 * PetListAdapter; OtherUserActivity starts it with that extra from its pet row.
 */
package com.hk.renlania.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.hk.renlania.adapter.PetListAdapter;
import com.hk.renlania.entity.NearlyPet;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;

public class OtherPetActivity extends BaseActivity{
	private ArrayList<NearlyPet> petList;
	private ListView petListView;
	private PetListAdapter adapter;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_petpage);
		setColor();
		  petListView = (ListView) findViewById(R.id.pet_listview);
		  petList = (ArrayList<NearlyPet>) getIntent().getSerializableExtra("petlist");
		  adapter = new PetListAdapter(this, petList,false);
		 petListView.setAdapter(adapter);
	}
}
