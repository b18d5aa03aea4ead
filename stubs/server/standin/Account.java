// Server stand-in (test code): one player account as the stand-in's account API and game server hold it.
package standin;

public class Account {
	public final long iggId;
	public final long userId;
	public String name = "";
	public String accessKey;
	public String deviceId;
	public String email;
	public String password;
	public String photo = "";
	public long chips = 20000;
	public int gold = 10;
	public int level = 1;
	public int exp = 0;

	public Account(long iggId, long userId) {
		this.iggId = iggId;
		this.userId = userId;
	}
}
