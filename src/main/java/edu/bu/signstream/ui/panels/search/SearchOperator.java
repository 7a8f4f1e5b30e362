package edu.bu.signstream.ui.panels.search;

/**
 * How the children of a search group are combined: AND and OR are logical, WITH, BEFORE and AFTER
 * compare the times of the two operands of a temporal group.
 */
public enum SearchOperator
{
	AND,
	OR,
	WITH,
	BEFORE,
	AFTER
}
