package pririmex.networkq;

public class DEFINE
{
	public static final String GALEXYVERSION = BuildConfig.VERSION_NAME;

	// 배차 서버 (1그룹 / 2그룹)
	public static String SERVER_IP = "127.0.0.1";
	public static int SERVER_PORT = 9001;
	public static String SERVER_IP2 = "127.0.0.1";
	public static int SERVER_PORT2 = 9002;

	// 인수증 이미지 소켓 (그룹 서버와 같은 주소)
	public static int IMAGE_PORT = 9003;
	public static int IMAGE_PORT2 = 9004;

	// 스마트 무전 / 음성 방송 서버
	public static String VOICE_IP = "127.0.0.1";
	public static int VOICE_PORT = 9005;
}
