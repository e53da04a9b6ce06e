/**
 * Drives the sprite in `enemy` through the states in enemy.aiState, reacting to the Player2 in
 * `hero`. Every timer counts update ticks.
 */
public class EnemyAi {
    public CharacterSprite enemy;
    private int idleTimer;
    private int strikeTimer;
    private int recoverTimer;
    private int waitTimer;

    private int attackRange;
    private int facing = 1;
    private int stance = 1;
    private int pauseTimer;
    private Player2 hero;

    private boolean hitFlag;

    public EnemyAi(CharacterSprite enemy, Player2 hero) {
        this.enemy = enemy;
        this.hero = hero;
        // Each timer is a sequence length in ticks times a factor from stats. For example, a
        // 4-frame sequence at duration 3 with factor 2 gives 24. A sequence at or past the sheet's
        // limit has length 0, so its timer starts expired.
        this.idleTimer = enemy.sprite.sequenceLength(2) * enemy.stats[2];
        this.strikeTimer = enemy.sprite.sequenceLength(0) * enemy.stats[3];
        this.recoverTimer = enemy.sprite.sequenceLength(3) * enemy.stats[4];
        this.waitTimer = enemy.stats[5];
        this.attackRange = enemy.stats[6];
        this.pauseTimer = enemy.sprite.sequenceLength(1);
    }

    public void update() {
        // State 0 waits for the hero to come near. 1 is the hub, 2 follows a strike, 3 is
        // recovery after a hit and 4 steers toward a target. 5 holds while dialogState is 3.
        switch (enemy.aiState) {
            case 0:
                if (Collision.isNear(hero, enemy, 300, 300)) {
                    enemy.aiState = 1;
                }
                // Re-read every tick in state 0, so facing and stance follow stats[7] until
                // the sprite leaves that state.
                setStance();
                break;
            case 1:
                // When close enough, waitTimer is spent first, then the sprite switches to 2 with
                // fresh strike and pause timers. waitTimer is refilled only when state 2 ends.
                if (Collision.isApproaching(hero, enemy, attackRange, 8)) {
                    if (waitTimer <= 0) {
                        enemy.aiState = 2;
                        strikeTimer = enemy.sprite.sequenceLength(0) * enemy.stats[3];
                        pauseTimer = enemy.sprite.sequenceLength(1);
                    } else {
                        waitTimer--;
                    }

                } else if (idleTimer < 0) {
                    // The target is chosen once on entry to state 4, not on every tick of
                    // steering.
                    setTargetPosition();
                    enemy.aiState = 4;
                    strikeTimer = enemy.sprite.sequenceLength(0) * enemy.stats[3];
                    pauseTimer = enemy.sprite.sequenceLength(1);
                } else {
                    idleTimer--;
                }
                enemy.phase = 0;
                break;
            case 2:
                // pauseTimer has no stats factor, unlike the other timers.
                if (pauseTimer <= 0) {
                    enemy.aiState = 1;
                    idleTimer = enemy.sprite.sequenceLength(2) * enemy.stats[2];
                    waitTimer = enemy.stats[5];
                } else {
                    pauseTimer--;
                }

                break;
            case 3:
                // Same below-zero exit as idleTimer. moveState is held at -1 on every recovery
                // tick.
                if (recoverTimer < 0) {
                    recoverTimer = enemy.sprite.sequenceLength(3) * enemy.stats[4];
                    enemy.aiState = 1;
                } else {
                    recoverTimer--;
                    enemy.moveState = -1;
                }

                break;
            case 4:
                steerToward();
                if (strikeTimer < 0) {
                    enemy.aiState = 1;
                    idleTimer = enemy.sprite.sequenceLength(2) * enemy.stats[2];
                } else {
                    strikeTimer--;
                    if (GameResources.gameStep % 153 == 0) {
                    }
                }

                // Refilled on every steering tick, so a strike that think() starts during state 4
                // begins with a full pause.
                pauseTimer = enemy.sprite.sequenceLength(1);
                break;
            case 5:
                if (GameResources.dialogState != 3) {
                    enemy.aiState = 1;
                }
        }
    }

    /**
     * Values outside 1 to 4 leave the previous facing and stance, which start at 1.
     */
    private void setStance() {
        switch (enemy.stats[7]) {
            case 1:
                facing = 1;
                stance = 1;
                break;
            case 2:
                facing = 3;
                stance = 1;
                break;
            case 3:
                facing = 2;
                stance = 1;
                break;
            case 4:
                facing = 1;
                stance = 2;
        }
    }

    private void steerToward() {
        // Steers only while screenY lies strictly between bandTop and bandBottom. Otherwise
        // moveState is left alone.
        if (enemy.screenY < GameResources.bandBottom && enemy.screenY > GameResources.bandTop) {
            if (enemy.screenX < 230 && enemy.screenX > -30) {
                // Each case sets moveState only when moveTimer is 0. Cases 1 and 3 also need the
                // target to differ in X; case 2 moves the way the sprite faces on either side.
                switch (facing) {
                    case 1:
                        // toggleState alternates between a vertical moveState and a horizontal
                        // moveState, giving a zigzag over successive calls. The vertical moveState
                        // is 4 when the target Y is greater and 3 otherwise; the horizontal
                        // moveState is 2 toward the right and 1 toward the left.
                        if (enemy.offsetX - enemy.screenX > 0 && enemy.moveTimer == 0) {
                            if (enemy.offsetY - enemy.screenY > 0) {
                                toggleState(4, 2);
                            } else {
                                toggleState(3, 2);
                            }
                        }

                        if (enemy.offsetX - enemy.screenX < 0 && enemy.moveTimer == 0) {
                            if (enemy.offsetY - enemy.screenY > 0) {
                                toggleState(4, 1);
                            } else {
                                toggleState(3, 1);
                            }
                        }
                        break;
                    case 2:
                        if (enemy.screenX < enemy.offsetX - 15
                                && enemy.moveTimer == 0) {
                            if (enemy.facing == -1 && enemy.moveTimer == 0) {
                                enemy.moveState = 1;
                            } else if (enemy.facing == 1 && enemy.moveTimer == 0) {
                                enemy.moveState = 2;
                            }
                        } else if (enemy.screenX > enemy.offsetX - 25
                                && enemy.moveTimer == 0) {
                            if (enemy.facing == -1 && enemy.moveTimer == 0) {
                                enemy.moveState = 1;
                            } else if (enemy.facing == 1 && enemy.moveTimer == 0) {
                                enemy.moveState = 2;
                            }
                        }
                        break;
                    case 3:
                        if (enemy.offsetX - enemy.screenX > 0 && enemy.moveTimer == 0) {
                            if (enemy.offsetY - enemy.screenY > 0) {
                                enemy.moveState = 7;
                            } else {
                                enemy.moveState = 8;
                            }
                        } else {
                            if (enemy.offsetX - enemy.screenX < 0 && enemy.moveTimer == 0) {
                                if (enemy.offsetY - enemy.screenY > 0) {
                                    enemy.moveState = 6;
                                } else {
                                    enemy.moveState = 5;
                                }
                            }
                        }
                }
            } else {
                // Outside the horizontal band the sprite is pushed back: moveState 2 at the left
                // edge, moveState 1 at the right.
                if (enemy.screenX <= -10) {
                    enemy.moveState = 2;
                }

                if (enemy.screenX >= 210) {
                    enemy.moveState = 1;
                }
            }
        }

    }

    private void setTargetPosition() {
        // Stance 1 chases the hero's position. Stance 2 picks one of four fixed points by which
        // side of x 85 and y 150 the sprite is on.
        switch (stance) {
            case 1:
                enemy.offsetX = hero.screenX;
                enemy.offsetY = hero.screenY + MapRenderer.cursorX;
                break;
            case 2:
                if (enemy.screenX > 85) {
                    if (enemy.screenY < 150) {
                        enemy.offsetX = 85;
                        enemy.offsetY = 111;
                    } else {
                        enemy.offsetX = 176;
                        enemy.offsetY = 150;
                    }
                } else if (enemy.screenY < 150) {
                    enemy.offsetX = 0;
                    enemy.offsetY = 150;
                } else {
                    enemy.offsetX = 85;
                    enemy.offsetY = 199;
                }
        }
    }

    /**
     * Returns true only when the timer tied to that state is exactly 0. For any other state value,
     * hitFlag is returned unchanged from the previous call.
     */
    public boolean checkTimer(int aiState) {
        switch (aiState) {
            case 1:
                if (idleTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 2:
                if (pauseTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 3:
                if (recoverTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
                break;
            case 4:
                if (strikeTimer == 0) {
                    hitFlag = true;
                } else {
                    hitFlag = false;
                }
        }

        return hitFlag;
    }

    /**
     * Sets firstMode unless moveState already holds it, in which case it sets secondMode. Two calls
     * in a row therefore alternate.
     */
    private void toggleState(int firstMode, int secondMode) {
        if (enemy.moveState == firstMode) {
            enemy.moveState = secondMode;
        } else {
            enemy.moveState = firstMode;
        }
    }

    /**
     * The order matters. A hit moves the sprite to state 3 before the strike check runs, and the
     * strike check skips states 3 and 1.
     */
    public void think() {
        // hero.phase points from the hero toward this sprite: -1 when the sprite is to its
        // right.
        if (enemy.screenX > hero.screenX) {
            hero.phase = -1;
        } else {
            hero.phase = 1;
        }
        if (Collision.overlaps(enemy, hero)) {
            hero.recoiling = true;
        } else {
            hero.recoiling = false;
        }
        if (hero.hasShield && GameResources.isNight) {
            CharacterSprite.showingHit = true;
            // stats[0] drops by hero.damage once every 20 steps while this holds.
            if (GameResources.gameStep % 20 == 0) {
                enemy.stats[0] -= hero.damage;
            }
        }
        if (Collision.isApproaching(enemy, hero, hero.hitWidth, hero.hitHeight)
                && (hero.meterType == 1 || hero.meterType == 2)) {
            // Inside reach with meterType 1 or 2, the drop comes every 10 steps instead.
            if (GameResources.gameStep % 10 == 0) {
                enemy.stats[0] -= hero.damage;
                CharacterSprite.showingHit = true;
            }
            // In mode 2, when the frame counter is 26, enemy.phase is set opposite to
            // hero.phase. Mode 1 sets it to 0.
            if (hero.meterType == 2 && hero.sprite.getFrameIndex() == 26) {
                if (hero.phase == -1) {
                    enemy.phase = 1;
                }

                if (hero.phase == 1) {
                    enemy.phase = -1;
                }
            }
            if (hero.meterType == 1) {
                enemy.phase = 0;
            }
            enemy.aiState = 3;
        }
        if (Collision.isApproaching(hero, enemy, attackRange, 8) && hero.hasShield == false
                && (enemy.aiState != 3 && enemy.aiState != 1)) {
            enemy.aiState = 2;
            strikeHero(enemy.baseY2);
        }
        // Fires when the hero is more than 20 pixels behind the sprite's facing, scroll included.
        // checkTimer also rewrites hitFlag as a side effect.
        if ((enemy.facing == -1 && enemy.getFrame() + MapRenderer.scrollAccum + 20 < hero.getFrame())
                || (enemy.facing == 1 && enemy.getFrame() + MapRenderer.scrollAccum - 20 > hero.getFrame())) {
            if (checkTimer(enemy.aiState)) {
                enemy.step = 0;
            }
        }
        // Dizziness lasts until pauseTimer reads exactly 0, and heroAction is cleared with it.
        if (hero.dizzy && checkTimer(2)) {
            hero.dizzy = false;
            GameResources.heroAction = 0;
        }
    }

    private void strikeHero(int baseY2) {
        // Only a zero baseY2 reacts. Damage lands only on the tick pauseTimer is exactly 0, but
        // dizzy and heroAction 9 are set on every call. MapWalker takes a nonzero heroAction as its
        // next move mode.
        if (baseY2 == 0) {
            if (checkTimer(2)) {
                hero.health -= enemy.stats[1];
            }
            hero.dizzy = true;
            if (hero.dizzy) {
                GameResources.heroAction = 9;
            }
        }
    }
}
