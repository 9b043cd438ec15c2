/*
 * Plain holder for one riddle row: id, question text, answer, and integer favorite and checked
 * flags, filled from the database by QuestionDao.
 */
package com.ixtenia.brainteaser;

public class Question {
    /**
     * A String because QuestionDao reads _id with getString and puts it into its SQL as text.
     */
    private String id;
    private String question;
    private String answer;
    /**
     * Holds is_favorite; queryFavorites treats 1 as a favorite.
     */
    private int favorite;
    private int checked;

    public String getId() {
        return id;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
