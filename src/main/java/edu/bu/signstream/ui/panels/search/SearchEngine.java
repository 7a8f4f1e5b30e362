package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Runs a search query over the utterances of every segment tier of a database. Each utterance is
 * tested on its own: a rule matches the annotations of the utterance's tier that belong to that
 * utterance, and the times of the matching annotations are what temporal groups compare.
 */
public class SearchEngine
{
	private SS3Database database;

	//-------------------------------------------------
	public SearchEngine(SS3Database database)
	{
		this.database = database;
	}

	//-------------------------------------------------
	/**
	 * Returns the utterances, in partition, tier and time order, for which the query whose root
	 * is given matches.
	 */
	public ArrayList<SS3GlossWindowItem> search(SearchTreeNode root)
	{
		ArrayList<SS3GlossWindowItem> results = new ArrayList<SS3GlossWindowItem>();

		if (database == null || root == null || database.getSS3GlossWindow() == null)
		{
			return results;
		}

		// Edits still held by the views are pushed into the database first.
		SS3SignStreamApplication application = SS3Singleton.getSignStreamApplication();
		if (application != null && application.getSignStreamSegmentPanel() != null &&
				application.getSignStreamSegmentPanel().getSS3Database() == database)
		{
			application.getSignStreamSegmentPanel().updateLoadedDatabase();
		}

		for (SS3TemporalPartition partition : database.getSS3GlossWindow().getTemporalPartitions())
		{
			for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments())
			{
				for (SS3GlossWindowItem utterance : tier.getSS3GlossWindowItems())
				{
					if (utterance.getStartTimeInfo() == null || utterance.getEndTimeInfo() == null)
					{
						continue;
					}

					Utterance context = new Utterance(tier, utterance);
					if (!evaluate(root, context).isEmpty())
					{
						utterance.setPartitionLabel(partition.getLabel());
						utterance.setSegmentLabel(tier.getLabel());
						results.add(utterance);
					}
				}
			}
		}

		return results;
	}

	//-------------------------------------------------
	/**
	 * The occurrences for which the expression holds in the utterance; empty when it does not
	 * hold. A negation that holds stands for the whole utterance.
	 */
	private List<Occurrence> evaluate(SearchTreeNode node, Utterance context)
	{
		if (node.isRuleNode())
		{
			return evaluateRule(node.getData(), context);
		}
		if (!node.isGroupNode() || node.getSearchOperator() == null)
		{
			return Collections.emptyList();
		}

		ArrayList<SearchTreeNode> children = node.getChildrenAsList();
		List<Occurrence> occurrences;

		switch (node.getSearchOperator())
		{
			case AND:
				occurrences = new ArrayList<Occurrence>();
				for (SearchTreeNode child : children)
				{
					List<Occurrence> childOccurrences = evaluate(child, context);
					if (childOccurrences.isEmpty())
					{
						occurrences.clear();
						break;
					}
					occurrences.addAll(childOccurrences);
				}
				break;
			case OR:
				occurrences = new ArrayList<Occurrence>();
				for (SearchTreeNode child : children)
				{
					occurrences.addAll(evaluate(child, context));
				}
				break;
			default:
				occurrences = evaluateTemporal(node.getSearchOperator(), children, context);
		}

		if (node.isNegateGroup())
		{
			return negate(occurrences, context);
		}
		return occurrences;
	}

	//-------------------------------------------------
	/**
	 * WITH: an occurrence of the first operand overlaps one of the second. BEFORE: it ends before
	 * one of the second starts. AFTER: it starts after one of the second ends. Returns the
	 * occurrences of both operands that take part in a match.
	 */
	private List<Occurrence> evaluateTemporal(SearchOperator operator, ArrayList<SearchTreeNode> children,
			Utterance context)
	{
		if (children.size() < 2)
		{
			return children.isEmpty() ? Collections.<Occurrence>emptyList() : evaluate(children.get(0), context);
		}

		List<Occurrence> firstOccurrences = evaluate(children.get(0), context);
		List<Occurrence> secondOccurrences = evaluate(children.get(1), context);

		Set<Occurrence> matched = Collections.newSetFromMap(new IdentityHashMap<Occurrence, Boolean>());
		List<Occurrence> occurrences = new ArrayList<Occurrence>();

		for (Occurrence first : firstOccurrences)
		{
			for (Occurrence second : secondOccurrences)
			{
				boolean holds;
				switch (operator)
				{
					case BEFORE:
						holds = first.end.lessThan(second.start);
						break;
					case AFTER:
						holds = first.start.greaterThan(second.end);
						break;
					default:
						holds = first.start.lessThanOrEq(second.end) && second.start.lessThanOrEq(first.end);
				}

				if (holds)
				{
					if (matched.add(first))
					{
						occurrences.add(first);
					}
					if (matched.add(second))
					{
						occurrences.add(second);
					}
				}
			}
		}

		return occurrences;
	}

	//-------------------------------------------------
	private List<Occurrence> negate(List<Occurrence> occurrences, Utterance context)
	{
		if (occurrences.isEmpty())
		{
			List<Occurrence> whole = new ArrayList<Occurrence>();
			whole.add(new Occurrence(context.utterance.getStartTimeInfo(), context.utterance.getEndTimeInfo()));
			return whole;
		}
		return Collections.emptyList();
	}

	//-------------------------------------------------
	private List<Occurrence> evaluateRule(SearchExpressionData data, Utterance context)
	{
		if (data == null || !data.isValidData())
		{
			return Collections.emptyList();
		}

		boolean participantMatches = true;
		if (!data.isAnyParticipant())
		{
			SS3Participant participant = context.tier.getParticipant();
			participantMatches = participant != null && participant.getId() != null &&
					participant.getId().equalsIgnoreCase(data.getParticipantID());
			if (data.isNegateParticipant())
			{
				participantMatches = !participantMatches;
			}
		}

		List<Occurrence> occurrences = new ArrayList<Occurrence>();

		if (participantMatches)
		{
			for (FieldEntity fieldEntity : context.getFieldEntities())
			{
				if (!data.isAnyField())
				{
					boolean fieldMatches = fieldEntity.fieldID.equalsIgnoreCase(data.getFieldID());
					if (data.isNegateField())
					{
						fieldMatches = !fieldMatches;
					}
					if (!fieldMatches)
					{
						continue;
					}
				}

				SS3Entity entity = fieldEntity.entity;
				for (SS3Item item : entity.getItems())
				{
					if (isPhase(item))
					{
						continue;
					}

					if (!data.isAnyValue())
					{
						boolean valueMatches = matchesValue(item, data);
						if (data.isNegateValue())
						{
							valueMatches = !valueMatches;
						}
						if (!valueMatches)
						{
							continue;
						}
					}

					Time start = item.getStartTimeInfo() != null ? item.getStartTimeInfo() : entity.getStartTimeInfo();
					Time end = item.getEndTimeInfo() != null ? item.getEndTimeInfo() : entity.getEndTimeInfo();
					if (start == null || end == null)
					{
						continue;
					}
					occurrences.add(new Occurrence(start, end));
				}
			}
		}

		if (data.isNegateFieldAndValue())
		{
			occurrences = participantMatches ? negate(occurrences, context) : Collections.<Occurrence>emptyList();
		}
		if (data.isNegateRule())
		{
			occurrences = negate(occurrences, context);
		}

		return restrictToFrames(occurrences, data.getFrameSearchBy());
	}

	//-------------------------------------------------
	private List<Occurrence> restrictToFrames(List<Occurrence> occurrences, String frameSearchBy)
	{
		if (SearchRule.FRAME_START.equals(frameSearchBy))
		{
			List<Occurrence> starts = new ArrayList<Occurrence>();
			for (Occurrence occurrence : occurrences)
			{
				starts.add(new Occurrence(occurrence.start, occurrence.start));
			}
			return starts;
		}
		if (SearchRule.FRAME_END.equals(frameSearchBy))
		{
			List<Occurrence> ends = new ArrayList<Occurrence>();
			for (Occurrence occurrence : occurrences)
			{
				ends.add(new Occurrence(occurrence.end, occurrence.end));
			}
			return ends;
		}
		return occurrences;
	}

	//-------------------------------------------------
	private boolean isPhase(SS3Item item)
	{
		try
		{
			return item.getId() != null && Constants.PHASES_CODES.contains(Integer.valueOf(item.getId()));
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	//-------------------------------------------------
	/**
	 * A value chosen from the coding scheme matches by value id; a typed text matches the item's
	 * text, as a whole word or anywhere in it, with or without regard to case.
	 */
	private boolean matchesValue(SS3Item item, SearchExpressionData data)
	{
		if (data.getValueID() != null)
		{
			return data.getValueID().equalsIgnoreCase(item.getId());
		}

		String text = item.getText() == null ? "" : item.getText();
		String wanted = data.getValueText() == null ? "" : data.getValueText().trim();
		if (!data.isMatchCase())
		{
			text = text.toLowerCase();
			wanted = wanted.toLowerCase();
		}

		if (data.isExactWord())
		{
			for (String word : text.split("[\\s,;:.!?()\\[\\]{}\"]+"))
			{
				if (word.equals(wanted))
				{
					return true;
				}
			}
			return text.trim().equals(wanted);
		}
		return text.contains(wanted);
	}

	//-------------------------------------------------
	/**
	 * An utterance of a tier and the annotations that belong to it, gathered once.
	 */
	private static class Utterance
	{
		private final SS3GlossWindowSegment tier;
		private final SS3GlossWindowItem utterance;
		private List<FieldEntity> fieldEntities = null;

		Utterance(SS3GlossWindowSegment tier, SS3GlossWindowItem utterance)
		{
			this.tier = tier;
			this.utterance = utterance;
		}

		/**
		 * The entities of the tier's and the utterance's statement fields that name this
		 * utterance as a parent, or, when they name no parent, overlap it in time.
		 */
		List<FieldEntity> getFieldEntities()
		{
			if (fieldEntities != null)
			{
				return fieldEntities;
			}

			fieldEntities = new ArrayList<FieldEntity>();
			Set<SS3Entity> seen = Collections.newSetFromMap(new IdentityHashMap<SS3Entity, Boolean>());

			ArrayList<SS3StatementField> fields = new ArrayList<SS3StatementField>(tier.getStatementFields());
			fields.addAll(utterance.getStatementFields());

			for (SS3StatementField field : fields)
			{
				if (field.getSS3Entities() == null)
				{
					continue;
				}
				for (SS3Entity entity : field.getSS3Entities())
				{
					if (belongsToUtterance(entity) && seen.add(entity))
					{
						fieldEntities.add(new FieldEntity(field.getId(), entity));
					}
				}
			}
			return fieldEntities;
		}

		private boolean belongsToUtterance(SS3Entity entity)
		{
			ArrayList<String> parentIDs = entity.getParentEntityIDs();
			if (parentIDs != null && !parentIDs.isEmpty())
			{
				for (String parentID : parentIDs)
				{
					if (parentID != null && parentID.equalsIgnoreCase(utterance.getId()))
					{
						return true;
					}
				}
				return false;
			}

			Time start = entity.getStartTimeInfo();
			Time end = entity.getEndTimeInfo();
			if (start == null || end == null)
			{
				return false;
			}
			return start.lessThanOrEq(utterance.getEndTimeInfo()) && utterance.getStartTimeInfo().lessThanOrEq(end);
		}
	}

	//-------------------------------------------------
	private static class FieldEntity
	{
		private final String fieldID;
		private final SS3Entity entity;

		FieldEntity(String fieldID, SS3Entity entity)
		{
			this.fieldID = fieldID;
			this.entity = entity;
		}
	}

	//-------------------------------------------------
	/**
	 * The span of one matching annotation, or of a whole utterance for a negation that holds.
	 */
	private static class Occurrence
	{
		private final Time start;
		private final Time end;

		Occurrence(Time start, Time end)
		{
			this.start = start;
			this.end = end;
		}
	}
}
