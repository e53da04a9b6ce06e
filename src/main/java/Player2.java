/*
 * Player2 is the player character, built on Sprite. The constructor loads 24 tiles and 18
 * sequences from the player image. init must run before render, because it creates the shadow, the
 * two hit effects and the drink effect that render draws. Each render call passes a phase to
 * setState, which picks a sequence by state and facing. Through setAnimation, setState also sets
 * the frame flag, facing, meterType, attack and damage that Hazard and the box getters read.
 * render then places the sprite, draws it while playing, overlays the dizzy and drink effects,
 * expires the shield and paints the shadow.
 */
import javax.microedition.lcdui.Graphics;

public class Player2 extends Sprite {

    /**
     * Both fields are static, so every Player2 shares one health pool. Hazard decrements health
     * directly.
     */
    public static int health;
    public static int maxHealth;
    public boolean stunned;
    public int meterType = -1;
    public boolean hasShield = false;
    public int duration = 1;
    public int damage = 0;
    public boolean active = true;
    public boolean dizzy = false;
    public int barWidth = 16;
    public int healthBarW = 16;
    public HeroView shadow;
    public boolean grounded = false;
    private TileSheet drinkEffect;
    public int drinkTimer = 32;
    public int offsetY;

    public Player2(GameScreen screen) {
        super(screen);
        loadAnimations(screen);
        // State -1 matches no case. It only sets anchor to -1, which the edge getters treat as
        // centred, and fills barWidth.
        setState(-1);
    }

    public void init() {
        health = 200;
        maxHealth = 200;
        this.shadow = new HeroView(this);
        this.createEffects();
        this.initDrinkEffect();

    }

    private void initDrinkEffect() {
        // level is set by the Sprite(GameScreen) constructor, so this needs the screen passed at
        // construction. There are three tiles and one sequence over frames 0 to 2 with a duration
        // of 3.
        this.drinkEffect = new TileSheet(this.level.gameState.drinkImage, new int[][]{{0, 0, 79, 46, 0, 0}, {79, 0, 73, 46, 0, 0}, {152, 0, 76, 46, 0, 0}});
        this.drinkEffect.setAnchor(-5, 5);
        this.drinkEffect.addSequence(new int[]{0, 1, 2}, 3, 1);
        this.drinkEffect.setCurrentSequence(0);
        this.drinkTimer = 32;
    }

    private void loadAnimations(GameScreen screen) {
        // The 18 sequences pair with the 18 durations in order. Layout {33, 53, 40, 15, 30, 15}
        // gives baseX 33, baseY 53, hitSize {30, 40} and drawSize {15, 15}.
        this.loadSprite(screen.gameState.playerImage, new int[][]{{0, 0, 66, 53, 0, 0}, {66, 0, 66, 53, 0, 0}, {132, 0, 66, 53, 0, 0}, {198, 0, 66, 53, 0, 0}, {264, 0, 66, 53, 0, 0}, {330, 0, 66, 53, 0, 0}, {396, 0, 50, 53, 6, 0}, {446, 0, 50, 53, 6, 0}, {496, 0, 50, 53, 6, 0}, {546, 0, 50, 53, 6, 0}, {596, 0, 55, 53, 6, 0}, {651, 0, 55, 53, 6, 0}, {640, 0, 66, 53, 20, 0}, {574, 0, 66, 53, 20, 0}, {508, 0, 66, 53, 20, 0}, {442, 0, 66, 53, 20, 0}, {376, 0, 66, 53, 20, 0}, {310, 0, 66, 53, 20, 0}, {260, 0, 50, 53, 26, 0}, {210, 0, 50, 53, 26, 0}, {160, 0, 50, 53, 26, 0}, {110, 0, 50, 53, 26, 0}, {55, 0, 55, 53, 6, 0}, {0, 0, 55, 53, 6, 0}}, new int[][]{{12, 13, 14, 15, 16, 17}, {0, 1, 2, 3, 4, 5}, {20, 21}, {8, 9}, {18, 19}, {6, 7}, {10, 10, 11, 11, 10, 10, 11, 11}, {12, 13, 14, 15, 16, 17}, {0, 1, 2, 3, 4, 5}, {12, 13, 14, 15, 16, 17}, {0, 1, 2, 3, 4, 5}, {21, 23}, {9, 11}, {4}, {16}, {22, 22, 23, 23, 22, 22, 23, 23}, {18, 19, 20, 21}, {6, 7, 8, 9}}, new int[]{2, 2, 3, 3, 4, 4, 3, 3, 3, 7, 7, 3, 3, 1, 1, 3, 3, 3}, new int[]{33, 53, 40, 15, 30, 15});
        this.offsetY = 0;
    }

    public void render(Graphics g, int phase) {
        this.setState(phase);
        // The -48 + 48 + 16 leaves a net offset of +16. Screen coordinates are updated even when
        // isPlaying is false, so the overlays and collisions still follow the sprite.
        this.screenX = this.baseX + this.sprite.getX() - 40;
        this.screenY = this.baseY + this.sprite.getY() - 48 + 48 + 16;
        if (GameResources.isPlaying) {
            this.sprite.drawCurrentFrame(g, this.sprite.getX() - 40, this.sprite.getY() - 48 + 48 + 16, facing);
        }
        this.renderDizzy(g);
        this.renderDrink(g);
        // A shield lasts until the next game step that is a multiple of duration, which is 140
        // while state 7 holds. Resetting duration to 1 makes the test true every step until state
        // 7 sets it again.
        if (GameResources.gameStep % duration == 0 && hasShield) {
            hasShield = false;
            duration = 1;
        }
        shadow.paint(g, this.sprite.getX() - 24, this.sprite.getY());
    }

    private void renderDrink(Graphics g) {
        // The drink overlay plays for 32 frames while the tutorial flag is set. On the 33rd call
        // it clears the flag and rearms the timer. The horizontal offset is 35 when facing is 1
        // and 15 otherwise.
        if (GameResources.isTutorial) {
            if (this.drinkTimer == 0) {
                this.drinkTimer = 32;
                GameResources.isTutorial = false;
                System.out.println("player dringk OK");
            } else {

                this.drinkEffect.drawCurrentFrame(g, this.screenX - (this.facing == 1 ? 35 : 15), this.screenY - 40, 0);
                this.drinkEffect.advanceCurrent();
                this.drinkTimer--;
            }
        }
    }

    private void renderDizzy(Graphics g) {
        if (dizzy) {
            // Both blood effects come from createEffects, which init calls. Each advances one
            // frame per render while dizzy.
            effects[0].drawFrame(g, this.screenX - 4, this.screenY - 40, 0);
            effects[0].advanceCurrent();
            effects[1].drawFrame(g, this.screenX + 1, this.screenY - 23, 0);
            effects[1].advanceCurrent();
        }
    }

    private void setState(int state) {
        // Dizziness overrides whatever phase was requested. The stored anchor then decides which
        // branch the edge getters use.
        if (this.dizzy) {
            state = 9;
        }
        this.anchor = state;
        switch (state) {
            case 0:
                // When airborne, the landing sequence is chosen only after waitFor reports that
                // the current sequence has run out. Otherwise the current one keeps playing.
                if (this.grounded) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(9);
                    } else {
                        this.sprite.setCurrentSequence(10);
                    }
                } else if (this.waitFor(this.sprite.currentSequence)) {
                    //sequence end
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(14);
                    } else {
                        this.sprite.setCurrentSequence(13);
                    }
                }
                // This resets meterType and attack to 0 and leaves facing and damage unchanged. It
                // also clears stunned and recoiling, so idling ends a Hazard stun.
                this.setAnimation(0, 100, 0, 0, 100);
                this.stunned = false;
                this.recoiling = false;
                break;
            case 1:
                // setAnimation negates facing, so passing 1 makes facing -1 here, and passing -1
                // in state 2 makes it 1.
                this.setAnimation(1, 1, 0, 3, 100);
                this.sprite.setCurrentSequence(0);
                break;
            case 2:
                this.setAnimation(2, -1, 0, 4, 100);
                this.sprite.setCurrentSequence(1);
                break;
            case 3:
                if (this.facing == -1) {
                    this.sprite.setCurrentSequence(0);// backing
                } else {
                    this.sprite.setCurrentSequence(1);// forward
                }
                this.setAnimation(3, 100, 0, 1, 100);
                break;
            case 4:
                if (this.facing == -1) {
                    this.sprite.setCurrentSequence(0);// backing
                } else {
                    this.sprite.setCurrentSequence(1);// forward
                }
                this.setAnimation(4, 100, 0, 2, 100);
                break;
            case 5:
                // meterType 1 here, and meterType 2 in state 6, are the values Hazard checks to
                // collapse types 4 and 5. The attack states also widen the hitbox to 60 by 8.
                if (SpearState.loading) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(16);//backing
                    } else {
                        this.sprite.setCurrentSequence(17);//forward
                    }
                } else {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(2);// backing
                    } else {
                        this.sprite.setCurrentSequence(3);// forward
                    }
                }
                this.setAnimation(5, 100, 1, 100, 15);
                this.setHitbox(60, 8);
                break;
            case 6:
                // frameFlags[6] is still 1 only if the previous setState was also state 6. The
                // sequence is therefore chosen only on entry and is not restarted every frame.
                // State 7 works the same way.
                if (this.frameFlags[6] == 0) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(4);//backing
                    } else {
                        this.sprite.setCurrentSequence(5);//forward
                    }
                }
                this.setAnimation(6, 100, 2, 100, 10);
                this.setHitbox(60, 8);
                break;
            case 7:
                //shield
                if (this.frameFlags[7] == 0) {
                    if (this.facing == -1) {
                        this.sprite.setCurrentSequence(15);//backing
                    } else {
                        this.sprite.setCurrentSequence(6);//forward
                    }
                }
                this.setAnimation(7, 100, 3, 100, 20);
                // This is rewritten on every frame that state 7 holds, so the shield stays on
                // until the player leaves state 7 and a multiple of 140 passes.
                this.duration = 70 * 2;
                this.hasShield = true;
                break;
            case 9:
                if (this.facing == -1) {
                    this.sprite.setCurrentSequence(11);// backing
                } else {
                    this.sprite.setCurrentSequence(12);// forward
                }
                // Damage is set to 0 while dizzy. Facing and attack are kept.
                this.setAnimation(9, 100, 0, 100, 0);
                break;

        }
        // barWidth follows the frame count of whichever sequence was selected above.
        this.barWidth = this.sprite.frameCount();
    }

    /**
     * 100 means leave facing, attack or damage as they are, and -1 means leave meterType, so those
     * exact values cannot be stored through this method. The facing argument is stored negated: 1
     * gives facing -1.
     */
    public void setAnimation(int mode, int facing, int meterType, int frameIndex, int damage) {
        // setFrame leaves only frameFlags[mode] at 1. States 6 and 7 read this flag on the
        // following call.
        this.setFrame(mode);
        if (facing != 100) {
            this.facing = -facing;
        }
        if (meterType != -1) {
            this.meterType = meterType;
        }
        if (frameIndex != 100) {
            this.attack = frameIndex;
        }
        if (damage != 100) {
            this.damage = damage;
        }
    }

    public boolean waitFor(int sequence) {
        // This replaces the Sprite version with a cap of 80 calls. If sequenceLength gives 6,
        // calls 1 to 6 raise the counter to 6 and return false, and call 7 resets it and returns
        // true.
        if (this.waitCounter == this.sprite.sequenceLength(sequence) || this.waitCounter == 80) {
            this.waitCounter = 0;
            return true;
        } else {
            this.waitCounter++;
            return false;
        }
    }

    private void setHitbox(int width, int height) {
        this.hitWidth = width;
        this.hitHeight = height;
    }

}
