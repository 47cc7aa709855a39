/*
 * Builds a fixed catalogue of spread groups, each spread with its numbered positions, and looks
 * entries up by group id, by spread, or by spread id. createGroups builds four groups once and
 * keeps them in groupCache, so every lookup walks the same list and never rebuilds it. The
 * card-of-the-day group is also built once, on first request, but it is kept apart from that list.
 * Group ids step by hundreds (0, 100, 200, 300), and each spread id is its group id plus a small
 * offset, so spread ids stay distinct across groups. Each lookup returns the first match, or null
 * when nothing matches.
 */
package com.priladex.tarot.utils;

import com.priladex.tarot.R;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.domain.SpreadPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds its own groups, so two factories build and cache separate objects, and
 * lookups on one never return objects created by the other.
 */
public class SpreadGroupFactory {

	/**
	 * Built lazily by getCardOfTheDaySpread and kept outside groupCache, so createGroups never
	 * includes it and the loops in the lookup methods never visit it.
	 */
	private SpreadGroup cardOfTheDay;
	/**
	 * Null until the first createGroups call. After that it holds the four groups in the order
	 * Classic (0), Relationship (100), Career (200) and Self exploration (300), and every lookup
	 * iterates this same list.
	 */
	protected List<SpreadGroup> groupCache;
	
	/**
	 * Returns the single-card group for a daily draw, creating it on the first call and returning
	 * the same object on every later call.
	 */
	public SpreadGroup getCardOfTheDaySpread(){
		if (cardOfTheDay == null){
			cardOfTheDay = new SpreadGroup();
			cardOfTheDay.setName("Card of the day");
			cardOfTheDay.setDescription("Card of the day");
			cardOfTheDay.setIcon(R.drawable.group_general);
			// 666 matches none of the group ids 0, 100, 200 and 300 used by createGroups, so
			// getGroup(int) reaches this group only through its fallback check after the loop.
			cardOfTheDay.setId(666);
			
			// The spread reuses id 666 together with the one-card scheme and layout of the classic
			// Single Card spread.
			Spread spread = new Spread(666,
					"Card Of The Day", "Your card of the day",
					R.drawable.spread_1card_sceme, R.layout.fragment_general_1_card);
			// The single position has id 1, which becomes the key under which generateResult in
			// TarotHelper stores the drawn card and its reversal flag.
			spread.setSpreadPositions(new SpreadPosition[] { 
					new SpreadPosition(1, "CARD OF THE DAY",
							"Your card for today")});
			
			cardOfTheDay.setSpreads(new Spread[]{spread});
		}
		
		return cardOfTheDay;
	}
	
	/**
	 * Scans the four cached groups first and then tries the card-of-the-day group. For example, id
	 * 200 returns the career group, id 666 falls through to the card-of-the-day group, and id 5
	 * returns null because 5 is a spread id, not a group id.
	 */
	public SpreadGroup getGroup(int id){
		for (SpreadGroup sg : createGroups()){
			if (id == sg.getId()){
				return sg;
			}
		}
		// Calling getCardOfTheDaySpread here builds the group on demand, so cardOfTheDay is
		// non-null when the next line returns it.
		if (id == getCardOfTheDaySpread().getId()){
			return cardOfTheDay;
		}
		return null;
	}
	
	/**
	 * Matches by comparing spread ids, not object identity, so a separately built Spread with the
	 * same id still finds its group. s must not be null because its id is read directly. Only the
	 * groups from createGroups are searched, so the card-of-the-day spread (id 666) yields null
	 * here.
	 */
	public SpreadGroup getGroup(Spread s){
		for (SpreadGroup sg : createGroups()){
			Spread[] list = sg.getSpreads();
			// Relies on every cached group having a non-null spreads array, which each create
			// method sets before it returns the group.
			for (Spread ss : list){
				if (ss.id == s.id){
					return sg;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the spread with the given id from the cached groups. For example, 4 gives the YES/NO
	 * spread, 102 gives How To Find Love and 303 gives Personality Spread. Any id not present,
	 * including 666, gives null.
	 */
	public Spread getSpread(int id){
		for (SpreadGroup sg : createGroups()){
			Spread[] list = sg.getSpreads();
			for (Spread ss : list){
				if (ss.id == id){
					return ss;
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Builds the catalogue on the first call and returns the cached list on every later call.
	 * Callers get the list object itself, so adding or removing entries through it changes what
	 * all later lookups see.
	 */
	public List<SpreadGroup> createGroups() {

		// Without this check, each lookup would build fresh groups and spreads, and two lookups
		// for the same id would return different objects.
		if (groupCache == null) {
			groupCache = new ArrayList<SpreadGroup>();

			/* COMMON */
			groupCache.add(createCommon());
			/* Relationship */
			groupCache.add(createRelationship());
			/* Career */
			groupCache.add(createCareer());
			/** Self exploration and prersonality analysis spreads */
			groupCache.add(createSelfAndPersonal());
		}

		return groupCache;
	}

	/**
	 * Creates the classic group with id 0. Its four spreads get ids 1 to 4 as offsets from that
	 * group id.
	 */
	private SpreadGroup createCommon() {
		SpreadGroup general = new SpreadGroup();
		general.setName("Classic Spreads");
		general.setDescription("Most of the \"classic\" spreads are known for a long time and have proven their "
				+ "effectiveness. These spreads are suitable for all types of questions.");
		general.setIcon(R.drawable.group_general);
		// The spread ids below are computed from this id, so changing it renumbers every spread in
		// the group. The YES/NO spread's id, 0 + 4 = 4, is the value
		// SpreadResultDescriptionProvider switches on, so the two must stay in step.
		general.setId(0);

		Spread singleCard = new Spread(
				general.getId() + 1,
				"Single Card",
				"A single card that can be used as a quick answer to any question or just as an indicator for the day etc. \n"
				+ " This \"spread\" is not really suitable for an important or complex question. As noted above it can be used"
				+ " as an indicator of the day to come, or as quick yes/no answer to a question. However, should something "
				+ "potentially important be revealed by drawing a single card you should always investigate further with a more "
				+ "appropriate spread.",
				R.drawable.spread_1card_sceme, R.layout.fragment_general_1_card);
		// Position ids start at 1 and must be unique within a spread. generateResult in
		// TarotHelper uses them as map keys for the drawn cards and reversal flags, so a duplicate
		// id would overwrite the earlier card.
		singleCard.setSpreadPositions(new SpreadPosition[] { 
				new SpreadPosition(1, "THE OUTCOME",
						"General answer to your question")});

		Spread ppfSpread = new Spread(
				general.getId() + 2,
				"Past-Present-Future spread",
				"The three card or simple spread is probably one of the oldest spreads in existence. "
				+ "It is good for a quick answer to most questions and looks at the past, present and "
				+ "future surrounding the question.",
				R.drawable.spread_3card_row_sceme, R.layout.fragment_general_3_cards);
		// Three positions with ids 1 to 3. A result for this spread therefore holds three distinct
		// cards, keyed 1, 2 and 3.
		ppfSpread.setSpreadPositions(new SpreadPosition[] { 
				new SpreadPosition(1, "THE PAST",
						"This is the situation in the past"),
				new SpreadPosition(2, "THE PRESENT",
						"This is the situation in the present"),
				new SpreadPosition(3, "THE FUTURE",
						"This is the possible outcome") });

		// Id 0 + 3 = 3. It has four positions, and the scheme and layout names both refer to four
		// cards.
		Spread decisionSpread = new Spread(
				general.getId() + 3,
				"Decision maker spread",
				"Use this spread to look at the situations from all perspectives and to make best possible decision. "
				+ "It fits \"Should I\" or \"Should I Not\" questions as well.",
				R.drawable.spread_4card_row_scheme, R.layout.fragment_general_4_cards);
		decisionSpread
				.setSpreadPositions(new SpreadPosition[] {
						new SpreadPosition(1,
								"YOU",
								"The \"You\" position will (obviously) hold "
								+ "the card that represents you - your energy at the time of the reading."),
						new SpreadPosition(2,
								"UNKNOWN",
								"The \"Unknown\" represents people, places or events in your life that you're either not aware of "
								+ "right now, or unwilling to face."),
						new SpreadPosition(3,
								"KNOWN",
								"The \"Known\" represents the details you are aware of. This position is also a clue as to what you "
								+ "can reasonably deal with right now."),
						new SpreadPosition(4,
								"ACTION",
								"The \"Action\" card is an encouragement to do so (take action) after you have thoughtfully considered "
								+ "the \"Knowns\" and \"Unknowns\" in the reading.") });

		// Its five positions have no distinct meanings. The verdict comes from counting the drawn
		// cards in SpreadResultDescriptionProvider, which is selected by this spread's id, 4.
		Spread yesNoSpread = new Spread(
				general.getId() + 4,
				"YES/NO spread",
				"Most Tarot readers try to avoid yes/no questions. However if you are facing such question, this spread will help you to "
				+ "deal with it. It is very simple. After stating the question, shuffle as you usually do and lay out five cards in a "
				+ "horizontal line. First, you determine if the answer is yes or no by counting. Majors and even numbered cards count "
				+ "as “yes.” Court cards and odd numbered cards count as “no.” All 5 “yes” cards would, of course, indicate a strong yes. "
				+ "Likewise, 5 “no” cards suggest a strong “no.” Anything in between is considered a probable “yes” or “no” depending on "
				+ "the ratio of cards.\n"
				+ "After determining the yes/no part, then you interpret the cards as you normally would. There are no positional meanings, "
				+ "so there is a lot of flexibility in the spread.",
				R.drawable.spread_4card_row_scheme, R.layout.fragment_general_5_cards);
		yesNoSpread
				.setSpreadPositions(new SpreadPosition[] {
						new SpreadPosition(1, "Yes/no card #1",
								"Yes/no card #1"),
						new SpreadPosition(2, "Yes/no card #2",
								"Yes/no card #2"),
						new SpreadPosition(3, "Yes/no card #3",
								"Yes/no card #3"),
						new SpreadPosition(4, "Yes/no card #4",
								"Yes/no card #4"),
						new SpreadPosition(5, "Yes/no card #5",
								"Yes/no card #5") });

		// The array order is the order in which getSpread and getGroup(Spread) scan this group's
		// spreads.
		general.setSpreads(new Spread[] { singleCard, ppfSpread,
				decisionSpread, yesNoSpread });

		return general;
	}

	/**
	 * Creates the relationship group with id 100. Its spreads get ids 101 and 102.
	 */
	private SpreadGroup createRelationship() {

		// LOVE & Relationship
		SpreadGroup relationship = new SpreadGroup();
		relationship.setName("Love And Relationship Spreads");
		relationship
				.setDescription("These readings will help you to find you soulmate, analyze your relationship or resolve the conflict.");
		relationship.setIcon(R.drawable.group_relationship);
		relationship.setId(100);

		// Id 100 + 1 = 101. Its five positions, ids 1 to 5, cover both partners, then past,
		// present and future.
		Spread relSpread = new Spread(
				relationship.getId() + 1,
				"Relationship Cross",
				"This Tarot spread looks at an existing relationship and considers the factors involved "
				+ "for both partners. If the querent is in a relationship and is unsure where it is "
				+ "heading then this is a good spread to consider.",
				R.drawable.spread_relationship_5card_cross_sceme, R.layout.fragment_relationship_cross_5_cards);
		relSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(1, "YOU",
						"Querent's position in the relationship"),
				new SpreadPosition(2, "YOUR PARTNER",
						"Querent's partner's position in the relationship"),
				new SpreadPosition(3, "THE PAST",
						"Basis for the relationship - the past"),
				new SpreadPosition(4, "THE PRESENT",
						"What lies between them right now - the present"),
				new SpreadPosition(5, "THE FUTURE",
						"The future of the relationship") });

		// Id 100 + 2 = 102, with five positions numbered 1 to 5.
		Spread loveSpread = new Spread(
				relationship.getId() + 2,
				"How To Find Love",
				"The How to Find Love Spread identifies the key areas in your "
				+ "life that need to be developed in order to bring a loving "
				+ "relationship into your life.",
				R.drawable.spread_howtofindlove_5card_cross_sceme,
				R.layout.fragment_howtofindlove_cross_5_cards);
		loveSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(
						1,
						"KEY ISSUES",
						"This represents you and the key issues that are pertaining to"
						+ " your current love life. It often pertains to the emotional aspects"
						+ " that are influencing your love life."),
				new SpreadPosition(2, "BEHAVIORAL PATTERNS",
						"This card represents your behavioral patterns that are influencing "
						+ "your love life"),
				new SpreadPosition(3, "AREAS YOU NEED TO GROW",
						" This card represents the areas that you need to grow in order to "
						+ "find love"),
				new SpreadPosition(4, "AREAS YOU NEED TO CHANGE",
						"This card represents the areas you need to change or process in order"
						+ " to find love"),
				new SpreadPosition(
						5,
						"AREAS YOU NEED TO LIBERATE",
						"This card represents the areas within yourself that you need to "
						+ "liberate, express or open yourself to in order to bring love into "
						+ "your life.") });

		// Without this call, getSpreads would stay unset, and the inner loops in getGroup(Spread)
		// and getSpread would have no array to iterate for this group.
		relationship.setSpreads(new Spread[] { relSpread, loveSpread });

		return relationship;
	}

	/**
	 * Creates the career group with id 200. It has spread 201 (Money, five positions) and spread
	 * 202 (Career Path, seven positions).
	 */
	private SpreadGroup createCareer() {

		// CAREER & MONEY
		SpreadGroup career = new SpreadGroup();
		career.setName("Career And Money Spreads");
		career.setDescription("Do you whant to success your career or to improve your financial situation? Here are the spreads that can help you.");
		career.setIcon(R.drawable.group_career);
		career.setId(200);

		Spread moneySpread = new Spread(
				career.getId() + 1,
				"Money Spread",
				"Every card in the Tarot deck can have a financial interpretation and "
				+ "Tarot readings can certainly be geared towards one’s career and money issues. "
				+ "The Money Tarot Card Spread is a great spread to identify your beliefs about "
				+ "money and abundance. The Money Spread also can reveal where you need to change "
				+ "your belief systems and identify the actions you need to take to encourage "
				+ "abundance to enter your life.",
				R.drawable.spread_career_money_5cards_sceme,
				R.layout.fragment_career_money_5cards);
		// The trailing comma before the closing brace is allowed in a Java array initializer and
		// adds no element, so the array still holds five positions.
		moneySpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(
						1,
						"YOUR CURRENT SITUATION",
						"This card represents your current financial situation and "
						+ "reflects your current relationship to money."),
				new SpreadPosition(
						2,
						"YOUR IDEAS",
						"This card represents your core beliefs about money and "
						+ "reflects your ideas and feelings."),
				new SpreadPosition(
						3,
						"PAST INFLUENCES",
						"This card represents the past influences of your relationship "
						+ "with money. It also reflects how your past has shaped your "
						+ "ideas and feelings about money."),
				new SpreadPosition(
						4,
						"THE LESSONS TO LEARN",
						"This card represents your spiritual relationship to money. "
						+ "This card often reflects the important lessons you need to "
						+ "learn about your relationship to money."),
				new SpreadPosition(
						5,
						"THE ACTION TO TAKE",
						"This card represents the action you need to take to change "
						+ "your current financial situation including both the "
						+ "spiritual and emotional changes that need to be implemented."), });

		Spread careerPathSpread = new Spread(
				career.getId() + 2,
				"Career Path Spread",
				"If you are not happy with your career, perhaps you should be exploring "
				+ "a different career or profession altogether?  If so, the Career Path "
				+ "Spread can suggest alternatives that may lie in front of you. To this "
				+ "end, it can also be a useful spread for determining which career "
				+ "path would best match your personal strengths and aptitudes.",
				R.drawable.spread_career_career_7cards_sceme,
				R.layout.fragment_career_7cards);
		// Seven positions, ids 1 to 7. generateResult must find seven cards with distinct symbolic
		// codes in the deck in use to fill them.
		careerPathSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(
						1,
						"YOUR CURRENT SITUATION",
						"This card represents your present career path and "
						+ "asks whether you are on the path that you truly desire?"),
				new SpreadPosition(2, "THE ACTION TO TAKE",
						"This card represents actions that can be taken to advance your career."),
				new SpreadPosition(
						3,
						"UNCHANGABLE",
						"This card represents the aspects about your career that will be difficult of "
						+ "perhaps even impossible to change."),
				new SpreadPosition(4, "CURRENT STATUS",
						"This card represents your current career status or performance."),
				new SpreadPosition(5, "ACTION REQUIRED",
						"This card represents personal changes you can make to improve your career performance."),
				new SpreadPosition(
						6,
						"THE ISSUES",
						"This card represents past issues that may be affecting your "
						+ "career performance in the present."),
				new SpreadPosition(
						7,
						"REACHABLE RESULT",
						"This card represents the anticipated results of your career path if guidance is followed.") });

		// Array order puts the Money spread before Career Path, and the lookup loops visit them in
		// that order.
		career.setSpreads(new Spread[] { moneySpread, careerPathSpread });

		return career;
	}
	
	/**
	 * Creates the self-exploration group with id 300 and spreads 301 to 303. These are the largest
	 * spreads in the catalogue, with nine or ten positions each.
	 */
	private SpreadGroup createSelfAndPersonal() {
		// SELF & PERSONALITY
		SpreadGroup selfAndPersonal = new SpreadGroup();
		selfAndPersonal.setName("Self exploration and prersonality analysis spreads");
		selfAndPersonal.setDescription("Whant to know more about yourself? Whant to understand the others? Here are the answers.");
		selfAndPersonal.setIcon(R.drawable.group_personality);
		// Spread ids 301 to 303 are derived from this value, so they stay clear of the 1–4,
		// 101–102 and 201–202 ranges used by the other groups.
		selfAndPersonal.setId(300);

		Spread gridSpread = new Spread(
				selfAndPersonal.getId() + 1,
				"3x3 Personality Grid",
				"Think you know yourself? Think there’s nothing new left to discover? "
				+ "You’d be wrong. And I mean that in the best possible way. The spread "
				+ "gives good view at the current personality.",
				R.drawable.sceme_personal_9_cards, R.layout.fragment_personal_9_cards);
		// Nine positions, ids 1 to 9, one for each cell of the grid.
		gridSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(1, "PERSONALITY 1", "Conscious mind, General personality"),
				new SpreadPosition(2, "PERSONALITY 2", "Unconscious mind, Personality’s greatest influences"),
				new SpreadPosition(3, "SOURCE OF STABILITY", "Source of stability"),
				new SpreadPosition(4, "HOW TENACIOUS THE PRESON IS", "How tenacious the person is"),
				new SpreadPosition(5, "LONG-TERM POTENTIAL", "Motivations and aspirations"),
				new SpreadPosition(6, "SHORT-TERM POTENTIAL", "How well person uses his/her opportunities; Energy levels"),
				new SpreadPosition(7, "TYPE OF SPIRITUALITY", "Type of spirituality"),
				new SpreadPosition(8, "STRONG NEGATIVE", "Strong negative in the personality to overcome."),
				new SpreadPosition(9, "STRONG POSITIVE", "Strong positive in the personality to use") });
		
		Spread tetraktysSpread = new Spread(
				selfAndPersonal.getId() + 2,
				"The Tetraktys",
				"The Tetraktys tarot spread is based upon Platonist thought and Pythagorean mathematics. "
				+ "The 10-card spread gives a snapshot of your overall state and explores everything from"
				+ " the most basic physical elements to the spiritual self. The various cards in this spread"
				+ " represent the following about you:",
				R.drawable.sceme_personal_tetraktys_10_cards, R.layout.fragment_personal_tetraktys_10_cards);
		// Ten positions, ids 1 to 10. Each needs a distinct card, so the deck in use must hold at
		// least ten distinct symbolic codes, or the draw loop in TarotHelper keeps retrying
		// without end.
		tetraktysSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(1, "FIRE", "Creative force, will and ambition"),
				new SpreadPosition(2, "AIR", "Current strategies and thoughts concerning goals"),
				new SpreadPosition(3, "WATER", "Explores emotional self"),
				new SpreadPosition(4, "EARTH", "Coping every day life"),
				new SpreadPosition(5, "CREATOR", "Explores what drives you in new directions"),
				new SpreadPosition(6, "SUSTAINER", "What helps you to maintain a balanced and healthy life"),
				new SpreadPosition(7, "DESTROYER", "What needs to be jettisoned in order to move forward"),
				new SpreadPosition(8, "LIGHT", "Cosmic forces guiding you toward fulfillment"),
				new SpreadPosition(9, "DARK", "Cosmos reaction to your state of being"),
				new SpreadPosition(10, "PREMISE", "Foundation for the entire spread") });
		
		Spread complexSpread = new Spread(
				selfAndPersonal.getId() + 3,
				"Personality Spread",
				"One part of this spread is about public and conscious vs unconscious and hidden aspects "
				+ "of the personality. The other is about desires and fears.",
				R.drawable.sceme_personal_10_cards, R.layout.fragment_personal_10_cards);
		// Also ten positions with ids 1 to 10. Only the labels and texts differ from the Tetraktys
		// spread.
		complexSpread.setSpreadPositions(new SpreadPosition[] {
				new SpreadPosition(1, "Central Characteristic", "This card represents the most important part of someone’s personality; it describes and sums up the the personality of the entire person."),
				new SpreadPosition(2, "Influencing Characterstic", "This card is the second most important aspect of someone’s personality, and influences, mitigates, or complements the Central Characteristic."),
				new SpreadPosition(3, "Influence of Past", "This card sums up the influences that past events have had on one’s personality: memory, desires and identity."),
				new SpreadPosition(4, "Goals of the Future", "This card represents what one are striving to accomplish. It is the drive and what makes one motivated."),
				new SpreadPosition(5, "Unconscious Thoughts and Motives", "This card represents the unconscious thoughts and concerns of a person, and also represents this person’s motives. It answers the questions of “why do they do this?” as well as those of “what are they really thinking?”"),
				new SpreadPosition(6, "Conscious Thoughts and Concerns", "This card represents the person’s conscious thought. It helps one examine what the most important things are to this person, and represents their most pressing concerns, and what is most important to them at this time."),
				new SpreadPosition(7, "Public Face", "This card is the public aspect of one’s identity; this is how others perceive this person, and how their environment (including other people) affects them and notices them."),
				new SpreadPosition(8, "Private Face:", "This card represents the concept of self-identity and self-image, and shows how a person really thinks of themselves. This might line up with one’s public face, but often is at least slightly different."),
				new SpreadPosition(9, "Public Desire", "This card represents what one says they want; it is the stated hopes and fears of a person. This is what the person wants others to think they want and what they want others to think they are afraid of."),
				new SpreadPosition(10, "Private Desire", "This card represents one’s true hopes and fears; their heart’s desire or their deepest, secret fear. These are the desires that people keep repressed and hidden – sometimes even from themselves – for various reasons.") });

		// With this group, createGroups has added all four groups.
		selfAndPersonal.setSpreads(new Spread[] { gridSpread, tetraktysSpread, complexSpread });

		return selfAndPersonal;
	}
}
