/*
 * Turns a spread result into verdict text, and handles only the YES/NO spread, whose id is 4;
 * every other spread gets null. The summary reuses the per-card check to count YES and NO cards.
 */
package com.priladex.tarot.utils;

import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;

public class SpreadResultDescriptionProvider {
	
	public static String getDescriptionForTheSpreadResult(SpreadResult result){
		switch (result.spread.id) {
		case 4:
			return getDescriptionForTheYesNo(result);
		}
		return null;
	}
	
	public static String getDescriptionForTheSpreadResultCard(SpreadResult result, int resultKey){
		switch (result.spread.id) {
		case 4:
			return getDescriptionForTheYesNoSpreadResultCard(result, resultKey);
		}
		return null;
	}

	private static String getDescriptionForTheYesNo(SpreadResult result) {
		
		int yesCount = 0;
		int noCount = 0;
		for (Integer key : result.cards.keySet()){
			// Classifies each card by searching its text for "YES", which the NO message lacks.
			// For example, three YES cards out of five give "3 for YES\n2 for NO".
			if (getDescriptionForTheYesNoSpreadResultCard(result, key).contains("YES")){
				yesCount++;
			}else{
				noCount++;
			}
		}
		
		return yesCount + " for YES\n" + noCount + " for NO";
	}

	public static String getDescriptionForTheYesNoSpreadResultCard(
			SpreadResult spreadResult, int resultKey) {
		
		TarotCard card = spreadResult.cards.get(resultKey);
		
		// Majors always count as YES. Other cards count as YES only for numbers 2, 4, 6, 8 or 10,
		// so a 3 or a 7 counts as NO.
		if (card.isMajorArcana() || card.number == 2
				|| card.number == 4 || card.number == 6
				|| card.number == 8 || card.number == 10){
			return "This card counts as \"YES\"";
		}
		return "This card counts as \"NO\"";
	}
}
