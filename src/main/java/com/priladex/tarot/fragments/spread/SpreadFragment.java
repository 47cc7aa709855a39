/*
 * Shows one tarot spread as a set of card views, deals them face down with a fade animation that
 * runs position by position, and lets the user flip each card with a two-half flip animation.
 * createNew and initArguments pack the spread id, group id, per-position card codes and reversal
 * flags into arguments, and onCreate rebuilds a SpreadResult from them. onCreateView maps position
 * ids to container views through doInitViewFields and attaches tap handlers. onResume draws each
 * card's face or back after layout and starts the deal once. The maps cards and isCardFlipped,
 * keyed by position id, are shared by every listener.
 */
package com.priladex.tarot.fragments.spread;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.domain.SpreadPosition;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.utils.CardInfoLoader;
import com.priladex.tarot.utils.SoundUtils;
import com.priladex.tarot.utils.TarotHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "UseSparseArrays" })
public class SpreadFragment extends Fragment {
	
	// Implemented by the host activity; showCardHint calls it only when getActivity() is an
	// instance of this interface.
	public static interface CardClickListener{
		public void onCardClicked(TarotCard card, SpreadPosition position);
	}

	private static final String IS_HISTORY_SPREAD = "hist";
	private static final String SPREAD_GROUP_ID = "spread_group";
	// Prefix keys are joined with a position id, so position 3 stores its reversal flag under
	// "rc3" and its flipped flag under "fc3".
	private static final String REVERSED_CARD_KEY_PREFIX = "rc";
	private static final String FLIPPED_CARD_KEY_PREFIX = "fc";
	private static final String TAROT_CARD_KEY_PREFIX = "tc";
	private static final String SPREAD_ID = "spread";
	
	private Animation fadeOut;
	private Animation animation1;
	private Animation animation2;
	protected View rootView;
	private ColorFilter filterBNW;
	
	// Position id to container view holding img_card, txt_tap_to_flip and card_appear_animator;
	// filled by doInitViewFields.
	protected final Map<Integer, View> cards = new HashMap<Integer, View>();
	// Position id to whether the card is face up; onCreate fills it for every position of the
	// spread.
	protected final Map<Integer, Boolean> isCardFlipped = new HashMap<Integer, Boolean>();
	
	protected SpreadResult sprResult;
	// Set before the deal starts so the deal runs only once; saved under "initial_anim" and forced
	// true for history spreads.
	protected boolean isInitialAnimationShowed = false;
	
	protected boolean isHistorySpread = false;
	
	// One listener per position: plays the deal sound when the fade starts, and when it ends hides
	// that position's overlay and starts the same fade on the next position in spread order. With
	// position ids [5, 2, 9], the end of 5 starts 2, the end of 2 starts 9, and the end of 9
	// starts nothing.
	private class CardAppearAnimationListener implements Animation.AnimationListener{
		int cardId;
		
		public CardAppearAnimationListener(int cardId) {
			this.cardId = cardId;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			SoundUtils.getInstance().playDeal(getActivity());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The fragment may be detached by the time the fade ends; returning here stops the
			// chain.
			if(getActivity() == null){
				return;
			}
			
			cards.get(cardId).findViewById(R.id.card_appear_animator).clearAnimation();
			cards.get(cardId).findViewById(R.id.card_appear_animator).setVisibility(View.GONE);
			
			// chain the appear animation to the next position of the spread
			for(int i = 0;i<sprResult.spread.getSpreadPositions().length;i++){
				// Finds this card's index in spread order; ++i below moves to the next index, and
				// the break ends the search either way.
				if(sprResult.spread.getSpreadPositions()[i].getId() == cardId){
					if(i < sprResult.spread.getSpreadPositions().length - 1){
						fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
						fadeOut.setAnimationListener(new CardAppearAnimationListener(sprResult.spread.getSpreadPositions()[++i].getId()));
						
						cards.get(sprResult.spread.getSpreadPositions()[i].getId()).findViewById(R.id.card_appear_animator).startAnimation(fadeOut);
					}
					break;
				}
			}
		}
	}
	
	// A new listener is made for each tap; the caller sets cardId and attaches it to both halves
	// before starting toMiddle.
	private class CardFlipAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		private int cardId;
		// This flip's own halves, so a flip started on another card leaves this one running.
		private final Animation toMiddle = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
		private final Animation fromMiddle = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
		
		@Override
		public void onAnimationEnd(Animation animation) {
			if(getActivity() == null){
				return;
			}
			
			ImageView img = getCardView(cardId);
			
			if(img == null){
				return;
			}
						
			// Identity tells which half of the flip just ended. After the first half the face is
			// swapped and the second half starts. After the second half only the animation is cleared.
			if(animation == toMiddle)
			{
				SoundUtils.getInstance().playFlip(getActivity());
				// The tap handler sets the flag to true before the flip starts, so the front, with
				// its reversed flag, is drawn at the midpoint while the card is edge-on.
				if(isCardFlipped.get(cardId) == true){
					CardInfoLoader.setFront(getActivity(), getCardView(cardId), sprResult.cards.get(cardId), sprResult.reversedCards.get(cardId));
				}else{
					CardInfoLoader.setBack(getActivity(), getCardView(cardId));
				}
				// Runs at the midpoint after the new face is drawn; the hook is empty here and
				// open to subclasses.
				onCardRevealed(cardId);
				img.clearAnimation();
				img.setAnimation(fromMiddle);
				img.startAnimation(fromMiddle);
			}
			
			if(animation == fromMiddle)
			{
				img.clearAnimation();
			}
		}

	}
	
	public SpreadResult getSpreadResult() {
		return sprResult;
	}
	
	// Returns null when no container is mapped to the id.
	private ImageView getCardView(int cardId){
		View v = cards.get(cardId);
		if(v != null){
			return (ImageView)v.findViewById(R.id.img_card);
		}
		return null;
	}
	
	private TextView getCardTextTapToFlip(int cardId){
		View v = cards.get(cardId);
		if(v != null){
			return (TextView)v.findViewById(R.id.txt_tap_to_flip);
		}
		return null;
	}
	
	@Override
	public void onResume() {		
		super.onResume();

		animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
		animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
		
		// Runs after the next layout pass: draws each card's front or back from its flipped flag
		// and shows the tap hint only on face-down cards, then removes itself so later layouts do
		// not redraw.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				for(Integer cardId : cards.keySet()){
					if(isCardFlipped.get(cardId) == true){
						getCardTextTapToFlip(cardId).setVisibility(View.GONE);
						CardInfoLoader.setFront(getActivity(), getCardView(cardId), sprResult.cards.get(cardId), sprResult.reversedCards.get(cardId));
					}else{
						CardInfoLoader.setBack(getActivity(), getCardView(cardId));
						getCardTextTapToFlip(cardId).setVisibility(View.VISIBLE);
					}
				}
				
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		// Only the first position is started here, after 500 ms; CardAppearAnimationListener
		// chains the rest.
		if(isInitialAnimationShowed == false){
			isInitialAnimationShowed = true;
			fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			fadeOut.setAnimationListener(new CardAppearAnimationListener(sprResult.spread.getSpreadPositions()[0].getId()));
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					cards.get(sprResult.spread.getSpreadPositions()[0].getId()).findViewById(R.id.card_appear_animator).startAnimation(fadeOut);
				}
		    }, 500);
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each position's flag goes under "fc" plus its id; onCreate reads them back with false as
		// the default.
		for(Integer cardId : isCardFlipped.keySet()){
			outState.putBoolean(FLIPPED_CARD_KEY_PREFIX + cardId, isCardFlipped.get(cardId));
		}
		outState.putBoolean("initial_anim", isInitialAnimationShowed);
		outState.putBoolean(IS_HISTORY_SPREAD, isHistorySpread);
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		// Arguments must have been set through createNew or initArguments.
		isHistorySpread = getArguments().getBoolean(IS_HISTORY_SPREAD);
		
		// DARKEN with dark gray dims every pixel brighter than dark gray; showCardHint applies it
		// to the cards not clicked.
		filterBNW = new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.DARKEN);
		
		SpreadGroup currentSpreadGroup = TarotApp.getInstance().getSpreadGroupFactory().getGroup(getArguments().getInt(SPREAD_GROUP_ID));
		
		int currentSpreadId = getArguments().getInt(SPREAD_ID);
		Spread currentSpread = null;
		// Finds the spread of the group whose id matches the argument.
		for(Spread s : currentSpreadGroup.getSpreads()){
			if(currentSpreadId == s.id){
				currentSpread = s;
				break;
			}
		}
		
		TarotHelper th = TarotHelper.createFromSettings(TarotApp.getInstance(), false);
		Map<Integer, TarotCard> tarotCards = new HashMap<Integer, TarotCard>();
		// Each position's stored card code is turned back into a TarotCard through the helper.
		for(SpreadPosition pos :currentSpread.getSpreadPositions()){
			tarotCards.put(pos.getId(), th.getCardByCode(getArguments().getString(TAROT_CARD_KEY_PREFIX + pos.getId())));
		}
		
		Map<Integer, Boolean> reversed = new HashMap<Integer, Boolean>();
		for(SpreadPosition pos :currentSpread.getSpreadPositions()){
			reversed.put(pos.getId(), getArguments().getBoolean(REVERSED_CARD_KEY_PREFIX + pos.getId()));
		}
		
		// A fresh start puts all cards face down; a restore takes each flag from the saved bundle,
		// defaulting to false.
		if(b == null){
			for(SpreadPosition pos :currentSpread.getSpreadPositions()){
				isCardFlipped.put(pos.getId(), false);
			}
		}else{
			for(SpreadPosition pos :currentSpread.getSpreadPositions()){
				isCardFlipped.put(pos.getId(), b.getBoolean(FLIPPED_CARD_KEY_PREFIX + pos.getId(), false));
			}
			isInitialAnimationShowed = b.getBoolean("initial_anim", false);
		}
		
		
		// History spreads show every card face up and skip the deal.
		if(isHistorySpread){
			isInitialAnimationShowed = true;
			for(Integer cardId : isCardFlipped.keySet()){
				isCardFlipped.put(cardId, true);
			}
		}
		
		sprResult = new SpreadResult(currentSpread, currentSpreadGroup, tarotCards, reversed);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		doInitViewFields(inflater, container, savedInstanceState);

		if(sprResult != null){
			// Each tap on a face-down card marks it flipped first, hides its hint and starts the
			// first half; a tap on a face-up card shows the hint instead.
			for(final Integer cardId : cards.keySet()){
				getCardView(cardId).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isCardFlipped.get(cardId) == true){
							showCardHint(cardId);
						}else{
							isCardFlipped.put(cardId, true);
							
							getCardTextTapToFlip(cardId).setVisibility(View.GONE);
							
							CardFlipAnimationListener l = new CardFlipAnimationListener();
							l.cardId = cardId;
							// Both halves of this flip report to the listener of this card.
							l.toMiddle.setAnimationListener(l);
							l.fromMiddle.setAnimationListener(l);
							// Clearing first cancels any animation still set on the view before
							// the new flip is attached.
							getCardView(cardId).clearAnimation();
							getCardView(cardId).setAnimation(l.toMiddle);
							getCardView(cardId).startAnimation(l.toMiddle);
						}
					}
				});
			}
		}
		
		// The overlay stays visible only when the deal has not run yet, so the fade has something
		// to reveal.
		if(isInitialAnimationShowed){
			for(Integer cardId : cards.keySet()){
				cards.get(cardId).findViewById(R.id.card_appear_animator).setVisibility(View.GONE);
			}
		}else{
			for(Integer cardId : cards.keySet()){
				cards.get(cardId).findViewById(R.id.card_appear_animator).setVisibility(View.VISIBLE);
			}
		}
		
		return rootView;
	}
	
	@SuppressWarnings("unused")
	private boolean areAllCardsFlipped(){
		for(Integer cardId : cards.keySet()){
			if(isCardFlipped.get(cardId) != true){
				return false;
			}
		}
		return true;
	}
	
	// Inflates the spread's layout and maps spread position i, counted from 0, to container
	// cont_card_(i+1), stopping once the count reaches sprResult.cards.size(); with 3 cards only
	// cont_card_1 to cont_card_3 are mapped, and ten is the most.
	protected void doInitViewFields(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(sprResult.spread.layoutId, container, false);
		
		if(sprResult != null){
			cards.put(sprResult.spread.getSpreadPositions()[0].getId(), rootView.findViewById(R.id.cont_card_1));
			if(sprResult.cards.size() < 2){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[1].getId(), rootView.findViewById(R.id.cont_card_2));
			if(sprResult.cards.size() < 3){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[2].getId(), rootView.findViewById(R.id.cont_card_3));
			if(sprResult.cards.size() < 4){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[3].getId(), rootView.findViewById(R.id.cont_card_4));
			if(sprResult.cards.size() < 5){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[4].getId(), rootView.findViewById(R.id.cont_card_5));
			if(sprResult.cards.size() < 6){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[5].getId(), rootView.findViewById(R.id.cont_card_6));
			if(sprResult.cards.size() < 7){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[6].getId(), rootView.findViewById(R.id.cont_card_7));
			if(sprResult.cards.size() < 8){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[7].getId(), rootView.findViewById(R.id.cont_card_8));
			if(sprResult.cards.size() < 9){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[8].getId(), rootView.findViewById(R.id.cont_card_9));
			if(sprResult.cards.size() < 10){return;};
			
			cards.put(sprResult.spread.getSpreadPositions()[9].getId(), rootView.findViewById(R.id.cont_card_10));
		}
	}
		
	// Empty hook called when a flip reaches its midpoint.
	protected void onCardRevealed(int cardId){}
	
	// Dims every card except the clicked one, then reports the card and its position to the host;
	// clickedPosition stays null if no position id matches.
	private void showCardHint(int cardId){
		
		for(Integer cardId1 : cards.keySet()){
			if(cardId1 == cardId){
				continue;
			}
			
			getCardView(cardId1).setColorFilter(filterBNW);
		}
		
		if(getActivity() != null && getActivity() instanceof CardClickListener){
			SpreadPosition clickedPosition= null;
			for(SpreadPosition pos :sprResult.spread.getSpreadPositions()){
				if(cardId == pos.getId()){
					clickedPosition = pos;
					break;
				}
			}
			((CardClickListener)getActivity()).onCardClicked(sprResult.cards.get(cardId), clickedPosition);
		}
	}
	
	// Removes the dimming filter that showCardHint put on the other cards.
	public void clearCardsBlackouts(){
		for(Integer cardId1 : cards.keySet()){
			getCardView(cardId1).setColorFilter(null);
		}
	}
	
	// Writes exactly the keys onCreate reads: spread and group ids, each card's symbolic code,
	// each reversal flag and the history flag.
	protected static void initArguments(SpreadResult sr, SpreadFragment fragment, boolean isHistorySpread){
		Bundle b = new Bundle();
		b.putInt(SPREAD_ID, sr.spread.id);
		b.putInt(SPREAD_GROUP_ID, sr.spreadGroup.getId());
		
		for(Integer cardId : sr.cards.keySet()){
			b.putString(TAROT_CARD_KEY_PREFIX + cardId, sr.cards.get(cardId).getSymbolicCode());
		}
		
		for(Integer cardId : sr.reversedCards.keySet()){
			b.putBoolean(REVERSED_CARD_KEY_PREFIX+ cardId, sr.reversedCards.get(cardId));
		}
		
		b.putBoolean(IS_HISTORY_SPREAD, isHistorySpread);
		
		fragment.setArguments(b);
	}
	
	// Builds a fragment whose arguments come from initArguments, so onCreate can rebuild the same
	// spread result.
	public static SpreadFragment createNew(SpreadResult sr, boolean isHistorySpread){
		SpreadFragment f = new SpreadFragment();
		initArguments(sr, f, isHistorySpread);
		return f;
	}
}
