/**
 * Creates enemies, hazards and pickups and registers them with the GameScreen given at
 * construction. Each spawn method builds a CharacterSprite aimed at the stored Player2 target,
 * positions it, gives it an eight-value stats array and passes it to addHero. Every spawn method
 * except spawnGruntWave and spawnArcher first calls loadBossImages with the enemy's number. The
 * fire methods add a Hazard at a tile through addObstacle, and the place methods add a Pickup
 * through addEffect. shot and items keep only the latest hazard or pickup created.
 */
public class Spawner {
	
	/**
	 * Gets a new array on every spawn, so it holds only the most recent enemy's values.
	 */
	private int [] stats;

	private GameScreen bg;
	private Player2 target;
	public Hazard	shot;
		
	public Pickup  items;
	public Spawner(Player2 player,GameScreen backGround){
		this.target =player;
		this.bg=backGround;
	}
	/**
	 * Creates group minions, all at the same (x, y). A group of 0 creates none, and a negative
	 * group throws NegativeArraySizeException.
	 */
	public void spawnGruntWave(int group,int x,int y){
		CharacterSprite minion[] =new CharacterSprite[group];
		for(int i=0;i<minion.length;i++){
		minion[i]=new CharacterSprite(0,target,false,-1,0,bg);
		minion[i].setPosition(x, y);
		stats =new int []{80,12,2,2,1,60, 30,1};
		minion[i].setStats(stats);
		bg.addHero(minion[i]);
		}
	}
	public void spawnArcher(int group,int x ,int y){
		CharacterSprite minion[]=new CharacterSprite[group];
		for(int j=0;j<minion.length;j++){
		minion[j]=new CharacterSprite(1,target,false,-1,0,bg);
		minion[j].setPosition(x, y);
		stats =new int [] {90,8,1,3,1,40,20,1};
		minion[j].setStats(stats);
		bg.addHero(minion[j]);
	}
	}
	/**
	 * group is ignored here and in every later single-enemy spawn, so each call adds exactly one
	 * enemy.
	 */
	public void spawnSniper(int group,int x,int y){
		bg.gameState.loadBossImages(1);
		// Uses kind 1 with the third argument true, whereas spawnArcher uses kind 1 with false.
		CharacterSprite minion=new CharacterSprite(1,target,true,-1,0,bg);
		minion.setPosition(x, y);
		// First stat scales with chapter and kind. With chapter 2 and kind 1: 180 + 20 + 50
		// = 250.
		stats =new int [] { 180+GameResources.chapter*10+minion.kind*50,13,2,1,1,25,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnDasher(int group,int x,int y){
		bg.gameState.loadBossImages(2);
		CharacterSprite minion=new CharacterSprite(2,target, true,-1,0,bg);
		// From here on y is shifted by -2; spawnSwarmer also shifts x by +2.
		minion.setPosition(x, y-2);
		stats =new int [] { 180+GameResources.chapter*10+minion.kind*50,15,1,2,1,20,50,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnGuard(int group,int x,int y){
		bg.gameState.loadBossImages(3);
		CharacterSprite minion=new CharacterSprite(3,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		// spawnGuard through spawnBoss share the same stats except for the kind-dependent first
		// value.
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}

	public void spawnRunner(int group,int x,int y){
		bg.gameState.loadBossImages(4);
		CharacterSprite minion=new CharacterSprite(4,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnChaser(int group,int x,int y){
		bg.gameState.loadBossImages(5);
		CharacterSprite minion=new CharacterSprite(5,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnSwarmer(int group,int x,int y){
		bg.gameState.loadBossImages(6);
		CharacterSprite minion=new CharacterSprite(6,target, true,-1,0,bg);
		minion.setPosition(x+2, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnDiver(int group,int x,int y){
		bg.gameState.loadBossImages(7);
		CharacterSprite minion=new CharacterSprite(7,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnBomber(int group,int x,int y){
		bg.gameState.loadBossImages(8);
		CharacterSprite minion=new CharacterSprite(8,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnTurret(int group,int x,int y){
		bg.gameState.loadBossImages(9);
		CharacterSprite minion=new CharacterSprite(9,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}
	public void spawnBoss(int group,int x,int y){
		bg.gameState.loadBossImages(10);
		CharacterSprite minion=new CharacterSprite(10,target, true,-1,0,bg);
		minion.setPosition(x, y-2);
		// With chapter 3 and kind 10: 200 + 30 + 500 = 730.
		stats =new int [] { 200+GameResources.chapter*10+minion.kind*50,16,2,1,1,20,40,1 };
		minion.setStats(stats);
		bg.addHero(minion);
	}	
	/**
	 * The fire methods differ only in the moveDecoImages index (0 to 3), the second Hazard
	 * argument (1, 2, 3 or 6) and whether offset is reset.
	 */
	public void fireSingle(int x,int y) {
		shot=new Hazard(bg.gameState.moveDecoImages[0],1);
		shot.setTile(x, y);
		// fireSingle and fireBurst reset offset to 0. fireDouble and fireTriple leave it as
		// the Hazard constructor set it.
		shot.offset=0;
		bg.addObstacle(shot);
	
	}
	public void fireDouble(int x,int y) {
		shot =new Hazard(bg.gameState.moveDecoImages[1],2);
		shot.setTile(x, y);

		bg.addObstacle(shot);
	
	}
	public void fireTriple(int x,int y) {
		shot=new Hazard(bg.gameState.moveDecoImages[2],3);
		shot.setTile(x, y);
		bg.addObstacle(shot);
	
	}
	
	public void fireBurst(int x,int y) {
		shot =new Hazard(bg.gameState.moveDecoImages[3],6);
		shot.setTile(x, y);
		shot.offset=0;
		bg.addObstacle(shot);
	
	}
	/**
	 * items keeps only the latest pickup. Kind 2 sets sceneRunning on pickup, kind 0 raises health,
	 * and kind 1 raises maxHealth.
	 */
	public void placeRightPickup(int x,int y){
		// Pickup(kind, bg) leaves the owner null, and placeAt then sets the sprite position from
		// the tile.
		items=new Pickup(2, bg);
		items.placeAt(x, y);
		bg.addEffect(items);
	}
	public void placeStartPickup(int x,int y){
		items=new Pickup(0, bg);
		items.placeAt(x, y);
		// Prints a fixed message to standard output each time the start pickup is placed.
		System.out.println("boot OK");
		bg.addEffect(items);
	}
	public void placeLeftPickup(int x,int y){
		items=new Pickup(1, bg);
		items.placeAt(x, y);
		bg.addEffect(items);
	}

}
