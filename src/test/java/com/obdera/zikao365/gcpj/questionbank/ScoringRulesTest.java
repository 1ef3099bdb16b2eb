package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;

import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local scoring of an answer (QuestionHelper.calculateScore) and its right/wrong mark (UserAnswer). */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

    private static float score(int type, String key, String answer, float full, float split) {
        return QuestionHelper.calculateScore(type, key, answer, full, split);
    }

    @Test
    public void exactMatchScoresInFullSplitScoreGivesPartialCreditOrPenaltySubjectiveNothing() {
        assertEquals(2f, score(1, "B", "B", 2, -0.5f), 0);     // single, right
        assertEquals(0f, score(1, "B", "A", 2, 0), 0);         // single, wrong, no penalty
        assertEquals(-0.5f, score(1, "B", "A", 2, -0.5f), 0);  // single, wrong, penalty
        assertEquals(2f, score(2, "ABD", "ABD", 2, 0.5f), 0);  // multiple, right
        assertEquals(1f, score(2, "ABD", "AB", 2, 0.5f), 0);   // multiple, two right letters at 0.5
        assertEquals(2f, score(2, "ABD", "AB", 2, 1.5f), 0);   // partial credit capped at the full score
        assertEquals(0f, score(2, "ABD", "AC", 2, 0.5f), 0);   // a letter outside the key: nothing
        assertEquals(-1f, score(2, "ABD", "AB", 2, -1f), 0);   // no split score: the penalty
        assertEquals(1f, score(3, "B", "B", 1, 0), 0);         // true/false, right
        assertEquals(0f, score(3, "B", "A", 1, 0.5f), 0);      // true/false, wrong
        assertEquals(-1f, score(3, "B", "A", 1, -1f), 0);      // true/false, wrong, penalty
        assertEquals(0f, score(4, "I read books.", "I read books.", 1, 0), 0); // subjective: unscored
        assertEquals(0f, score(5, "", "x", 0, 0), 0);
    }

    @Test
    public void onlyAnExactMatchCountsRightPartialCreditIsWrongSubjectiveIsAnswered() {
        assertEquals(UserAnswer.RESULT_CORRECT, new UserAnswer("1", "AB", "AB", false).getUswerAnswerResult());
        assertEquals(UserAnswer.RESULT_WRONG, new UserAnswer("1", "ABD", "AB", false).getUswerAnswerResult());
        assertEquals(2, new UserAnswer("1", "B", "", false).getUswerAnswerResult());        // not answered
        assertEquals(3, new UserAnswer("1", "", "my text", true).getUswerAnswerResult());   // subjective, answered
    }
}
