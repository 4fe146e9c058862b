package com.melbevel.hebrew.main.answer_list;

// The two-line cell (cell_text_double) of the answers list; AnswersRecyclerViewAdapter listens to its taps.
public class TextDoubleCell {

    /**
     * Receives the tag of the tapped cell.
     */
    public interface CellListener {
        void onTextDoubleCellClicked(int tag);
    }
}
