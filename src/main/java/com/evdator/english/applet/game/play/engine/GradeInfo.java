/*
 * Immutable holder for a gradeBookId, a series and a grade. The constructor stores all three
 * unchecked, and grade is a boxed Integer, so each may be null.
 */
package com.evdator.english.applet.game.play.engine;

public final class GradeInfo {
    private final String gradeBookId;
    private final String series;
    private final Integer grade;

    public GradeInfo(String gradeBookId, String series, Integer grade) {
        this.gradeBookId = gradeBookId;
        this.series = series;
        this.grade = grade;
    }

    public final Integer getGrade() {
        return this.grade;
    }

    public final String getGradeBookId() {
        return this.gradeBookId;
    }

    public final String getSeries() {
        return this.series;
    }
}
