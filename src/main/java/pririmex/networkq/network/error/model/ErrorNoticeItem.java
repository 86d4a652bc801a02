package pririmex.networkq.network.error.model;

// 오류 공지 응답 (getErrorNotice): 호출하는 곳에서 읽는 항목이 없다.
public class ErrorNoticeItem {
}
