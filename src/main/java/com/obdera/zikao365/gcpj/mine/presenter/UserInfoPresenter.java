/*
 * Backs the personal center: each public method sends one model request, or several for course
 * levels, and reports the outcome to the UserInfoView. Every observer registers its subscription
 * with addDisposable under logTag and maps errors to a view message, and most treat a response
 * code of "1" as success. loadCourseLevels is the one multi-step path. It sends one request per
 * course level and stores each level's list in levelResultMap, then zips the requests and rebuilds
 * courseResultLists in request order before handing it to the view.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.mine.model.entity.MineUserDataEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.ModifyUserInfoEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UpdateMemberBean;
import com.obdera.zikao365.gcpj.mine.model.entity.UserInfoAllEntity;
import com.obdera.zikao365.gcpj.mine.model.entity.UserProInfoEntity;
import com.obdera.zikao365.gcpj.mine.view.contract.UserInfoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的“我”中的个人中心
 */
public class UserInfoPresenter extends MinePresenter<UserInfoView> {

    /**
     * Result lists in the same order as courseLevelIds; this is what the view receives, and it is
     * cleared at the start of each loadCourseLevels call.
     */
    List<List<UserProInfoEntity.ResultBean>> courseResultLists = new ArrayList<>();
    /**
     * Each level id's list from its latest response; it is not cleared between calls, so an entry
     * is replaced only when a new response for that id arrives.
     */
    Map<Integer, List<UserProInfoEntity.ResultBean>> levelResultMap = new HashMap<>();
    /**
     * Level ids in the order the requests were built, used to read levelResultMap back in that
     * order.
     */
    List<Integer> courseLevelIds = new ArrayList<>();


    /**
     * 加载个人中心基本信息
     *
     * @param userId
     */
    public void loadMineUserData(String userId) {
        Observable<MineUserDataEntity> mineUserDataObservable = model.request(MineApi
                .userInfoRequest(userId));
        mineUserDataObservable.subscribe(new Observer<MineUserDataEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(MineUserDataEntity entity) {
                handleUserData(entity);
            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = e == null ? "获取数据失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {

            }

            private void handleUserData(MineUserDataEntity entity) {
                // Only a non-null entity with code "1" reaches the view; any other response is
                // dropped silently.
                if (entity != null && "1".equals(entity.getCode())) {
                    //显示个人中心基本信息
                    view.showUserData(entity);
                }
            }
        });
    }



    /**
     * 加载用户所有信息
     *
     * @param userId
     */
    public void loadUserInfo(String userId) {
        Observable<UserInfoAllEntity> userInfoObservable = model
                .request(MineApi.userInfoAllRequest(userId));
        userInfoObservable.subscribe(new Observer<UserInfoAllEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(UserInfoAllEntity entity) {
                handleUserInfo(entity);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                String errorMsg = e == null ? "获取数据失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {
            }

            private void handleUserInfo(UserInfoAllEntity entity) {
                // Loading is hidden first so it ends for every response, including a null one that
                // produces no message.
                view.hideLoading();
                if (entity != null) {
                    // A non-"1" code means failure; a success whose result is null shows nothing.
                    if (!"1".equals(entity.getCode())) {
                        view.showMessage("获取数据失败");
                    } else {
                        //显示个人中心基本信息
                        UserInfoAllEntity.ResultBean result = entity.getResult();
                        if (result != null) {
                            view.showUserInfo(result);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载用户所有基础班
     *
     * @param bean
     */

    public void loadCourseLevels(final UserInfoAllEntity.ResultBean bean) {
        // One Observable per course level, in the order of bean's course level list; the zip step
        // below relies on this order.
        List<Observable<List<UserProInfoEntity.ResultBean>>> resultBeans = new ArrayList<>();
        courseLevelIds.clear();
        courseResultLists.clear();
        for (final UserInfoAllEntity.ResultBean.CourseLevelListBean courseLevel : bean
                .getCourseLevelList()) {
            courseLevelIds.add(courseLevel.getLevelId());
            resultBeans.add(model.request(MineApi.userProInfoRequest(courseLevel.getLevelId()))
                    .flatMap(new Function<UserProInfoEntity, Observable
                            <List<UserProInfoEntity
                                    .ResultBean>>>() {
                        @Override
                        public Observable<List<UserProInfoEntity.ResultBean>> apply(UserProInfoEntity
                                                                                 proInfo)
                                throws Exception {
                            if (proInfo != null) {
                                if ("1".equals(proInfo.getCode())) {
                                    List<UserProInfoEntity.ResultBean> list = proInfo.getResult();
                                    if (list
                                            .size()
                                            == 0) {
                                        // An empty list gets one placeholder row built from 0 and
                                        // a no-data text, so the level still shows an entry; the
                                        // list from the response is changed in place.
                                        list.add(new UserProInfoEntity.ResultBean(0, "暂无数据"));
                                    }
                                    // Stored by level id rather than by arrival order, so the zip
                                    // step can rebuild the order from courseLevelIds. If an id
                                    // appears twice, the later response overwrites the earlier and
                                    // both positions get that list.
                                    levelResultMap.put(courseLevel.getLevelId(), list);
                                    return Observable.just(list);
                                } else {
                                    // Any code other than "1" asks the view for login and shows a
                                    // message. The thrown ApiException then fails the zipped
                                    // stream, so the outer onError shows its message as well.
                                    view.onLoginRequired();

                                    view.showMessage("获取数据失败");
                                    throw new ApiException("获取数据失败", 0);
                                }
                            } else {
                                // Same handling for a null response, with the two view calls in
                                // the opposite order.
                                view.showMessage("获取数据失败");
                                view.onLoginRequired();

                                throw new ApiException("获取数据失败", 0);
                            }
                        }
                    }));
        }

        // 所有基础班数据都返回后，按请求顺序汇总结果
        Observable<Boolean> resultObservable = Observable.zip(resultBeans, new Function<Object[],
                Boolean>() {
            @Override
            public Boolean apply(Object[] objects) throws Exception {
                // Zip fires once, after every request has emitted, and the lists are read from
                // levelResultMap, not from objects. With ids [3, 5] this appends map[3] and then
                // map[5].
                for (int m : courseLevelIds) {
                    List<UserProInfoEntity.ResultBean> resultBeans = levelResultMap.get(m);
                    courseResultLists.add(resultBeans);
                }
                // One request was built per level, so objects has as many entries as the level
                // list and this yields true.
                return objects.length
                        == bean.getCourseLevelList().size();
            }
        });
        // The zip work runs on the io scheduler and the result reaches the view on the main
        // thread. With an empty level list zip has no sources and completes without onNext, so the
        // view gets no update.
        resultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleLevelResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = e == null ? "获取数据失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {

            }

            private void handleLevelResult(Boolean aBoolean) {
                if (aBoolean) {
                    view.showUserProInfo(courseResultLists);
                }
            }

        });
    }

    /**
     * 修改用户信息
     *
     * @param userId
     * @param nickName
     * @param sex
     * @param age
     * @param city
     * @param place
     */
    public void modifyUserInfo(String userId, String nickName, String sex, int age, String
            city, String place, int school) {
        Observable<ModifyUserInfoEntity> modifyUserObservable = model.request(MineApi
                .modifyUserInfoRequest(userId, nickName, sex, age, city, place, school));
        modifyUserObservable.subscribe(new Observer<ModifyUserInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(ModifyUserInfoEntity modifyBean) {
                handleModifyResult(modifyBean);
            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = e == null ? "获取数据失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {

            }

            private void handleModifyResult(ModifyUserInfoEntity modifyBean) {
                if (modifyBean != null) {
                    // Code "1" tells the view the change finished; any other code shows the
                    // server's msg as a tip. A null body is ignored.
                    if (modifyBean.getCode().equals("1")) {
                        view.onRequestFinished();
                    } else {
                        //修改用户基本信息失败，提示错误
                        view.showTip(modifyBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 更新用户会员信息
     *
     * @param userId     学员id
     * @param goodsId    商品id
     * @param endTime    到期时间
     * @param activeCode 激活码
     */
    public void updateMemberInfo(String userId, String goodsId, String endTime, String
            activeCode) {
        Observable<UpdateMemberBean> activeCodeBeanObservable = model.request(MineApi
                .updateMemberRequest(userId, goodsId, endTime, activeCode));
        activeCodeBeanObservable.subscribe(new Observer<UpdateMemberBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(logTag, d);
            }

            @Override
            public void onNext(UpdateMemberBean activeCodeBean) {
                handleMemberUpdate(activeCodeBean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                String errorMsg = e == null ? "修改信息失败" : e.getMessage();
                view.showMessage(errorMsg);
            }

            @Override
            public void onComplete() {

            }

            private void handleMemberUpdate(UpdateMemberBean bean) {
                // Loading is hidden only on the two failure paths; on success the loading
                // indicator is not hidden here.
                if (bean == null) {
                    view.hideLoading();
                    view.showMessage("修改信息失败");
                } else if (!"1".equals(bean.getCode())) {
                    view.hideLoading();
                    view.showMessage(bean.getErrorMsg());
                } else {
                    view.showMemberUpdate(bean);
                }
            }
        });
    }
}
