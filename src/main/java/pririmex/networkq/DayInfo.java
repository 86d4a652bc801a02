/*
 * Holds the values for one calendar cell: its day text, two selection strings and whether it falls
 * in the shown month, each read and written through a plain getter and setter.
 */
package pririmex.networkq;

public class DayInfo {

    private String day;// 일
    private String selectDay;
    private String selectCalendar;

    private boolean inMonth;// 달력에서 이번 달의 날짜인지 여부

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSelectDay() {
        return selectDay;
    }
    public void setSelectDay(String selectDay) {
        this.selectDay = selectDay;
    }

    /**
     * Unlike the other accessor pairs, this pair keeps a lowercase "s" after get and set.
     */
    public String getselectCalendar() { return selectCalendar; }
    public void setselectCalendar(String selectCalendar) { this.selectCalendar = selectCalendar; }

    public boolean isInMonth() {
        return inMonth;
    }

    public void setInMonth(boolean inMonth) {
        this.inMonth = inMonth;
    }

}
