/*
 * Draws cards from a deck chosen in createFromSettings, either the major arcana only or all cards.
 * It builds spread results with a distinct card and a reversal flag for each position. The Context
 * is used by getReversed to read the reversed-cards preference.
 */
package com.priladex.tarot.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.domain.SpreadPosition;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TarotHelper {

	private final List<TarotCard> allCards;
	private final boolean isMajorArcanaOnly;
	private Context context;

	private TarotHelper(List<TarotCard> cardsToUse,
			boolean majorArcanaOnly, Context context) {
		this.allCards = cardsToUse;
		this.isMajorArcanaOnly = majorArcanaOnly;
		this.context = context;
	}

	public TarotCard getRandomCard() {
		// mask off the sign bit so the truncated time is never negative
		int random = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
		return getRandomCard(random);
	}

	public TarotCard getRandomCard(int random) {
		if (random < 0) {
			throw new IllegalArgumentException("Random int is too small: "
					+ random);
		}

		// Maps any non-negative int onto a valid index; for example, 45 with a 22-card deck gives
		// index 1. An empty deck makes the modulo throw ArithmeticException.
		int i = random % allCards.size();

		return allCards.get(i);
	}
	
	/**
	 * Generates random spread results
	 */
	@SuppressLint("UseSparseArrays")
	public SpreadResult generateResult(Spread spread, SpreadGroup spreadGroup) {
		
		// Seeded with the current time, so two calls in the same millisecond produce identical
		// draws.
		Random random = new Random(System.currentTimeMillis());
		
		HashMap<Integer, TarotCard> cards = new HashMap<Integer, TarotCard>();
		Set<String> usedCodes = new HashSet<String>();
		Map<Integer, Boolean> revMap = new HashMap<Integer, Boolean>();
		
		for (SpreadPosition p : spread.getSpreadPositions()){
			TarotCard randomCard = generateUniqRandomCard(usedCodes, random);
			usedCodes.add(randomCard.getSymbolicCode());
			cards.put(p.getId(), randomCard);
			revMap.put(p.getId(), getReversed(random));
		}
		
		return new SpreadResult(spread, spreadGroup, cards, revMap);
	}
    
    /**
     * Redraws until it finds an unused symbolic code. The loop ends only while the deck still has
     * an unused code.
     */
    private TarotCard generateUniqRandomCard(Set<String> notUseCodes, Random random) {
		TarotCard randomCard = null;
		do{
			// nextInt(99999) returns 0 to 99998, so the negativity check in getRandomCard never
			// fires here.
			randomCard = getRandomCard(random.nextInt(99999));
		}while(notUseCodes.contains(randomCard.getSymbolicCode()));
		return randomCard;
	}

	public boolean getReversed(Random random) {
    	// The number is drawn even when reversals are off, so later draws from the seeded Random
    	// are the same either way. Values 0 to 27 give a 28-in-100 chance of a reversed card.
    	int nextInt = random.nextInt(100);
    	
    	if (PreferenceHelper.getUseReversed(context) && (nextInt < 28)){
    		return true;
    	}
    	
    	return false;
    }

	/**
	 * Finds tarot card
	 */
	public TarotCard getCardByCode(String symbolicCode) {
		// Returns the first card whose code is equal, or null if none matches. symbolicCode must
		// not be null, because equals is called on it.
		for (TarotCard card : allCards) {
			if (symbolicCode.equals(card.getSymbolicCode())) {
				return card;
			}
		}
		return null;
	}

	/**
	 * Creates a new TarotHelper that uses either only the major arcana or
	 * all cards.
	 * 
	 * @param context
	 *            The current android Context
	 */
	public static TarotHelper createFromSettings(Context context,
			boolean majorOnly) {

		if (majorOnly) {
			return new TarotHelper(TarotCard.MAJOR, majorOnly, context);
		}else{
			return new TarotHelper(TarotCard.ALL_CARDS, majorOnly, context);
		}
	}

}
